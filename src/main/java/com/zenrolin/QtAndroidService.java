/*
 * A Qt-backed foreground service does one polling pass each time it is created and then stops
 * itself. onCreate goes foreground, loads settings from a native string, registers a receiver and
 * posts myRunnable to its own HandlerThread. The run reads native state, shows advert or debug
 * notification text, broadcasts update commands and schedules the next start through an alarm or
 * jobs. onStartCommand only reasserts the foreground state. onTaskRemoved schedules a job, forcing
 * one when the service file is still present.
 */
package com.zenrolin;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.zenrolin.Utils.SaveStateIO;
import com.zenrolin.data.databinding.SettingsXmlData;

import org.qtproject.qt.android.bindings.QtService;

/**
 Class for create service
 */

public class QtAndroidService extends QtService
{
    private static final String TAG = "QtAndroidService";
    private HandlerThread mHandlerThread;
    private Thread mThread;
    private boolean isSetRestart = false;
    /**
     * Inside the anonymous Runnable, this means the Runnable, so this field passes the service
     * itself to QtNotificationHelper.
     */
    private final QtService service = this;
    private Handler mHandler = null;
    /**
     * Replaced in onCreate by getAppSettings, which can return null, so later readers must handle
     * null.
     */
    private SettingsXmlData settings = new SettingsXmlData();
    /**
     * Set in onCreate from the settings and passed to goForegroundFast on every onStartCommand.
     */
    private boolean pDebug = false;

    private static native String checkAdvert();
    /**
     * The run treats this value as milliseconds. It logs it as ms and divides it by 1000 for the
     * job scheduler.
     */
    private static native int getDelay();
    private static native boolean getHistoryUpdate();
    private static native boolean getAlarmUpdate();
    private static native boolean getFavoritesUpdate();
    private static native boolean getWakeUpScreen();
    private static native String getSettings();
    private static native String getDebugNotification();
    /**
     * Runs once per created service on the handler thread. It shows the notification, polls native
     * state, posts notifications and broadcasts, schedules the next run and stops the service. An
     * exception skips the remaining steps but the watchdog job and the stop.
     */
    Runnable myRunnable =new Runnable(){
        public void run(){
            try {

                Log.i(TAG,"(SERVICE)run");

                final long start = System.nanoTime();

                QtNotificationHelper.goForeground(service, settings);

                String data = checkAdvert();

                int delay = getDelay();

                boolean update_history = getHistoryUpdate();

                boolean update_favorites = getFavoritesUpdate();

                boolean update_mgr = getAlarmUpdate();

                boolean wake_up = getWakeUpScreen();

                Log.i(TAG, "(SERVICE)AlarmManager " + String.valueOf(update_mgr));
                Log.i(TAG, "(SERVICE)WakeUpScreen " + String.valueOf(wake_up));

                // Advert text takes priority. Debug text is fetched only when the advert text is
                // null or empty, and only advert text can wake the screen.
                if(data != null && !data.isEmpty())
                {
                    Log.i(TAG, "(SERVICE)SET NOTIFICATION------------------------------");

                    QtNotificationHelper.updateShortNotification(service, data);

                    Log.i(TAG, "(SERVICE)END NOTIFICATION------------------------------");

                    if (wake_up) {
                        Util.wakeUpScreen(getApplicationContext());
                    }
                }
                else
                {
                    // check debug notification
                    data = getDebugNotification();
                    if(data != null && !data.isEmpty())
                    {
                        Log.i(TAG, "(SERVICE)DEBUG NOTIFICATION------------------------------");

                        QtNotificationHelper.updateShortNotification(service, data);

                        Log.i(TAG, "(SERVICE)END NOTIFICATION------------------------------");
                    }
                }

                // Both broadcasts use the activity's notification filter action and differ only in
                // the command extra, so one run can send both.
                if(update_history){
                    Log.i(TAG, "(SERVICE)historyUpdate");
                    Intent local = new Intent();
                    local.setAction(QtAdMobActivity.notification_filter);
                    local.putExtra("command", "update");
                    sendBroadcast(local);
                }
                if(update_favorites){
                    Log.i(TAG, "(SERVICE)favoritesUpdate");
                    Intent local = new Intent();
                    local.setAction(QtAdMobActivity.notification_filter);
                    local.putExtra("command", "update_favorites");
                    sendBroadcast(local);
                }

                long end = System.nanoTime();
                long elapsedTime = end - start;
                long elapsedMs = elapsedTime / 1000000;
                Log.i(TAG, "(SERVICE)Measure time " + String.valueOf(elapsedMs) + " ms");

                try{
                    // If the run took 1200 ms, left is 3800 and the thread sleeps that long. At
                    // 5000 ms or more it does not sleep. An interrupt just ends the wait early.
                    long left = 5000 - elapsedMs;
                    if(left > 0)
                    {
                        Log.i(TAG, "(SERVICE)Wait foreground notification " + String.valueOf(left) + " ms");
                        Thread.sleep(left);// keep the foreground notification for at least five seconds in total
                    }
                }catch(InterruptedException e){}

                // The condition is true when no alarm is wanted or the alarm could not be set.
                // Only then are the jobs used. For example, a delay of 60000 gives the job 60, and
                // the watchdog job is added. When the alarm succeeds, no job is scheduled.
                if((update_mgr && !Util.startAlarmManager(getApplicationContext(), delay)) || !update_mgr){
                    Log.i(TAG, "(SERVICE)Next delay " + String.valueOf(delay) + " ms");
                    Util.scheduleJobAuto(getApplicationContext(), delay / 1000);
                    Util.scheduleWatchdogJob(getApplicationContext());
                }

            }catch (Exception e){
                Log.i(TAG, "(SERVICE)run exception " + e);
                Util.scheduleWatchdogJob(getApplicationContext());
            }finally{
                // Runs after success and after an exception alike. The service file is removed
                // before the service stops, so each created service ends after one pass.
                Util.removeServiceFile(getApplicationContext());
                stopForeground(true);
                stopSelf();
            }
        }
    };
    /**
     * Builds the settings from the string returned by native getSettings and returns whatever
     * restoreFromString yields, which may be null.
     */
    public SettingsXmlData getAppSettings()
    {
        SettingsXmlData settings = new SettingsXmlData();
        SaveStateIO<SettingsXmlData> settings_from_qt = new SaveStateIO<>();
        String qt_settings = getSettings();

        settings = settings_from_qt.restoreFromString(settings, SettingsXmlData.class, qt_settings);

        return settings;
    }
    @Override
    public void onCreate() {

        super.onCreate();

        Log.i(TAG, "(SERVICE)onCreate Service");

        // Enters the foreground with debug off before native settings are read. goForeground then
        // repeats the step with the loaded settings.
        QtNotificationHelper.goForegroundFast(this, false);

        settings = getAppSettings();

        if(settings == null)
            pDebug = false;
        else
            pDebug = settings.pDebug;

        QtNotificationHelper.goForeground(this, settings);

        // Context.RECEIVER_EXPORTED exists only from API 33, so older versions use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(notification_event, new IntentFilter(QtNotificationHelper.notification_filter), Context.RECEIVER_EXPORTED);
        }else{
            this.registerReceiver(notification_event, new IntentFilter(QtNotificationHelper.notification_filter));
        }

        // The run sleeps for up to five seconds, so it needs its own looper thread instead of the
        // main thread.
        mHandlerThread = new HandlerThread("LocalServiceThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mHandler.post(myRunnable);
    }

    @Override
    public void onDestroy() {

        Log.i(TAG, "(SERVICE)onDestroy Service");

        // This drops only a pending run. A run already executing is not interrupted, and its
        // thread ends after it.
        if (mHandler != null) {
            mHandler.removeCallbacks(myRunnable);
            mHandlerThread.quitSafely();
        }

        this.unregisterReceiver(notification_event);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        try{
            // After a sticky restart the system may pass a null intent. The resulting exception is
            // caught and logged.
            if(intent.getBooleanExtra("wakeup",false)) {
                Log.i(TAG, "(SERVICE)startAlarmManager event!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                intent.removeExtra("wakeup");
            }
        }catch(Exception e){
            Log.i(TAG, "(SERVICE)getIntent Exception");
        }

        Log.i(TAG, "(SERVICE)Service onStartCommand");

        QtNotificationHelper.goForegroundFast(this, pDebug);

        // START_STICKY asks the system to recreate the service if its process is killed.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        Log.i(TAG, "(SERVICE)onBind Service");

        return null;
    }

    /**
     * Registered in onCreate under QtNotificationHelper's filter and unregistered in onDestroy. It
     * only logs.
     */
    BroadcastReceiver notification_event = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "Received notification_event");
        }
    };

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        Log.i(TAG, "(SERVICE)service in onTaskRemoved");

        // The run removes the service file in its finally block, so a file still present leads to
        // a job scheduled without condition. Otherwise a job is scheduled only if none exists.
        if(Util.checkServiceFile(getApplicationContext())){
            Log.i(TAG, "(ERROR)Service KILL system");
            Util.scheduleJobAuto(getApplicationContext(), 15);
        }else{
            Util.scheduleJobIfNone(getApplicationContext(), 15);
        }

        Util.unlockFile(getApplicationContext(), "JOB MAIN SERVICE");
    }
}
