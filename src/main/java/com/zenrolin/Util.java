package com.zenrolin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

/**
 * Schedules the background check run (job, watchdog job, exact alarm), wakes the screen and keeps
 * the service file, a marker in the files dir that is there while a run is under way.
 */
public class Util
{
    private static final String TAG = "QtAndroidService";

    public static final int JOB_ID = 1;
    public static final int WATCHDOG_JOB_ID = 2;
    public static final long WATCHDOG_DELAY_SECONDS = 30 * 60;
    public static final long WAKE_UP_MS = 3000;
    public static final String SERVICE_FILE = "service_running";

    private static void scheduleJob(Context context, int id, long seconds)
    {
        JobInfo job = new JobInfo.Builder(id, new ComponentName(context, ScheduleJobService.class))
                .setMinimumLatency(seconds * 1000)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int result = scheduler.schedule(job);
        Log.i(TAG, "(JOB)schedule " + String.valueOf(id) + " in " + String.valueOf(seconds) + " s result " + String.valueOf(result));
    }

    // The job runs after seconds, unless one is already pending
    public static void scheduleJobIfNone(Context context, long seconds)
    {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler.getPendingJob(JOB_ID) != null)
        {
            Log.i(TAG, "(JOB)already pending");
            return;
        }
        scheduleJob(context, JOB_ID, seconds);
    }

    // The job runs after seconds, replacing a pending one
    public static void scheduleJobAuto(Context context, long seconds)
    {
        scheduleJob(context, JOB_ID, seconds);
    }

    // A later job that runs the service again should the chain break
    public static void scheduleWatchdogJob(Context context)
    {
        scheduleJob(context, WATCHDOG_JOB_ID, WATCHDOG_DELAY_SECONDS);
    }

    // An exact alarm that starts the service with wakeup=true; false where it can't be set
    public static boolean startAlarmManager(Context context, long delayMs)
    {
        try
        {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms())
            {
                Log.i(TAG, "(ALARM)exact alarm not allowed");
                return false;
            }
            Intent intent = new Intent(context, QtAndroidService.class);
            intent.putExtra("wakeup", true);
            PendingIntent pendingIntent = PendingIntent.getForegroundService(context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + delayMs, pendingIntent);
            return true;
        }
        catch (Exception e)
        {
            Log.i(TAG, "(ALARM)exception startAlarmManager");
            return false;
        }
    }

    // Turns the screen on; the wake lock is released by its timeout
    public static void wakeUpScreen(Context context)
    {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "com.zenrolin:wakeup");
        wakeLock.acquire(WAKE_UP_MS);
    }

    private static File getServiceFile(Context context)
    {
        return new File(context.getFilesDir(), SERVICE_FILE);
    }

    public static void createServiceFile(Context context)
    {
        try
        {
            getServiceFile(context).createNewFile();
        }
        catch (Exception e)
        {
            Log.i(TAG, "exception createServiceFile");
        }
    }

    public static boolean checkServiceFile(Context context)
    {
        return getServiceFile(context).exists();
    }

    public static void removeServiceFile(Context context)
    {
        getServiceFile(context).delete();
    }

    public static void unlockFile(Context context, String who)
    {
        Log.i(TAG, "unlockFile " + who);
        removeServiceFile(context);
    }
}
