/*
 * Stand-in for Qt for Android's QtNative (the Qt host program is served by no registry): only
 * activity(), the running QtActivity.
 */
package org.qtproject.qt.android;

import android.app.Activity;

public class QtNative
{
    private static Activity m_activity = null;

    public static Activity activity()
    {
        return m_activity;
    }

    public static void setActivity(Activity activity)
    {
        m_activity = activity;
    }
}
