package com.zenrolin.data.databinding;

/**
 * Service settings sent by the Qt app as JSON (QtAndroidService.getAppSettings).
 */
public class SettingsXmlData
{
    public boolean pDebug = false;
}
