/*
 * Stand-in for the Qt application's side of QtAndroidService's native methods (the Qt app is the
 * host program and is served by no registry). Robolectric routes each native call here and it
 * answers what a run or test has set: the advert and debug-notification JSON, the delay in ms, the
 * four flags and the settings JSON.
 */
package org.qtproject.qt.android;

import com.zenrolin.QtAndroidService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

@Implements(QtAndroidService.class)
public class ShadowQtAndroidService extends ShadowService
{
    public static String advert;
    public static int delay;
    public static boolean historyUpdate;
    public static boolean alarmUpdate;
    public static boolean favoritesUpdate;
    public static boolean wakeUpScreen;
    public static String settings;
    public static String debugNotification;

    // Called by each test before it runs: Robolectric keeps static state across tests
    public static void resetQtApp()
    {
        advert = null;
        delay = 0;
        historyUpdate = false;
        alarmUpdate = false;
        favoritesUpdate = false;
        wakeUpScreen = false;
        settings = null;
        debugNotification = null;
    }

    @Implementation
    protected static String checkAdvert()
    {
        return advert;
    }

    @Implementation
    protected static int getDelay()
    {
        return delay;
    }

    @Implementation
    protected static boolean getHistoryUpdate()
    {
        return historyUpdate;
    }

    @Implementation
    protected static boolean getAlarmUpdate()
    {
        return alarmUpdate;
    }

    @Implementation
    protected static boolean getFavoritesUpdate()
    {
        return favoritesUpdate;
    }

    @Implementation
    protected static boolean getWakeUpScreen()
    {
        return wakeUpScreen;
    }

    @Implementation
    protected static String getSettings()
    {
        return settings;
    }

    @Implementation
    protected static String getDebugNotification()
    {
        return debugNotification;
    }
}
