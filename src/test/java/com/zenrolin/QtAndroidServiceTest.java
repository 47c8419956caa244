/*
 * Runs QtAndroidService as Android would and checks what one run leaves behind: notifications,
 * calls to the Qt app, the wake lock, how the next run is scheduled (exact alarm or jobs) and the
 * service file. Each test sets ShadowQtAndroidService's static fields to the answers the Qt side
 * should give, then run() starts the service and polls until it stops itself. The run's work goes
 * on while the test thread sleeps between polls, so run() records the last foreground notification
 * it sees. resetQtApp clears both shadows' state before each test.
 */
package com.zenrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt.android.ShadowQtAdMobActivity;
import org.qtproject.qt.android.ShadowQtAndroidService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class QtAndroidServiceTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private final JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

    private Notification foreground;

    // Creates and starts the service as Android does, waits for its run to stop it, then destroys it
    private void run() throws InterruptedException
    {
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<QtAndroidService> controller = Robolectric.buildService(QtAndroidService.class).create().startCommand(0, 1);
        QtAndroidService service = controller.get();
        // The 20 second cap makes a run that never stops itself fail on the assert below instead
        // of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end)
        {
            Notification shown = shadowOf(service).getLastForegroundNotification();
            // Keeps the last non-null foreground notification, so a later poll that finds none
            // does not lose it.
            foreground = shown != null ? shown : foreground;
            Thread.sleep(20);
        }
        // Drains the main looper so anything the run posted there is done before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
    }

    @Before
    public void resetQtApp()
    {
        // Both shadows are reset, since a service run also calls into the activity side.
        ShadowQtAndroidService.resetQtApp();
        ShadowQtAdMobActivity.resetQtApp();
    }

    @Test
    public void runPostsAdvertsUpdatesTheAppAndSetsTheNextAlarm() throws Exception
    {
        // An activity is up to receive updateHistory and updateFavorites, exact alarms are
        // allowed, and the service file exists as if a job had started the run.
        Robolectric.buildActivity(QtAdMobActivity.class).setup();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Util.createServiceFile(app);
        ShadowQtAndroidService.settings = "{\"pDebug\":true}";
        // From these three entries the run posts a notification tagged "total_count 2" with id 1,
        // none with id 2 and one with id 3.
        ShadowQtAndroidService.advert = "[{\"type\":0,\"priority\":3,\"count\":2,\"title\":\"Flat\"},"
                + "{\"type\":1,\"priority\":1,\"title\":\"\"},{\"type\":-1,\"priority\":2,\"title\":\"E\",\"error\":\"x\"}]";
        ShadowQtAndroidService.delay = 60000;
        ShadowQtAndroidService.alarmUpdate = true;
        ShadowQtAndroidService.historyUpdate = true;
        ShadowQtAndroidService.favoritesUpdate = true;
        ShadowQtAndroidService.wakeUpScreen = true;

        run();

        // pDebug true gives the foreground notification the debug launcher icon.
        assertEquals(R.drawable.icon_launcher_debug, foreground.getSmallIcon().getResId());
        assertNotNull(notifications.getNotification("total_count 2", 1));
        assertNull(notifications.getNotification(2));
        assertNotNull(notifications.getNotification(3));
        assertTrue(ShadowQtAdMobActivity.calls.contains("updateHistory"));
        assertTrue(ShadowQtAdMobActivity.calls.contains("updateFavorites"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // With alarmUpdate and exact alarms allowed, the next run is an exact alarm that starts
        // QtAndroidService with wakeup true, no job stays pending, and the service file is gone.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent next = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(QtAndroidService.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("wakeup", false));
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        assertFalse(Util.checkServiceFile(app));
    }

    @Test
    public void runWithoutAdvertPostsTheDebugNotificationAndFallsBackToTheJobs() throws Exception
    {
        // With no advert, the debug notification JSON is posted at id 1; exact alarms were not
        // allowed here, so the 30000 ms delay goes to the regular job, the watchdog job is set
        // too, and no alarm exists.
        ShadowQtAndroidService.debugNotification = "[{\"type\":1,\"title\":\"debug\"}]";
        ShadowQtAndroidService.delay = 30000;
        ShadowQtAndroidService.alarmUpdate = true;

        run();

        assertEquals(R.drawable.icon_launcher, foreground.getSmallIcon().getResId());
        assertNotNull(notifications.getNotification(1));
        assertEquals(30000, jobs.getPendingJob(Util.JOB_ID).getMinLatencyMillis());
        assertNotNull(jobs.getPendingJob(Util.WATCHDOG_JOB_ID));
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void runWithNothingToShowPostsNoNotification() throws Exception
    {
        // A run with neither advert nor debug notification posts nothing but still leaves the
        // regular job pending.
        run();

        assertEquals(0, notifications.size());
        assertNotNull(jobs.getPendingJob(Util.JOB_ID));
    }

    @Test
    public void runThatThrowsStillStopsLeavesTheWatchdogAndEndsItsThread() throws Exception
    {
        Util.createServiceFile(app);
        // A JSON object where an array is expected makes the run throw; it still stops itself, the
        // watchdog stays pending and the service file is removed.
        ShadowQtAndroidService.advert = "{\"type\":1}";

        run();

        assertNotNull(jobs.getPendingJob(Util.WATCHDOG_JOB_ID));
        assertFalse(Util.checkServiceFile(app));
        // The worker thread named LocalServiceThread must end within 5 seconds of the run.
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            if (thread.getName().equals("LocalServiceThread"))
            {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void taskRemovedForcesTheJobOnlyAfterAKill()
    {
        QtAndroidService service = Robolectric.buildService(QtAndroidService.class).get();
        // With no service file, onTaskRemoved leaves the pending 600 second job as it was.
        Util.scheduleJobAuto(app, 600);

        service.onTaskRemoved(null);
        assertEquals(600000, jobs.getPendingJob(Util.JOB_ID).getMinLatencyMillis());

        // With the service file present, as after a killed run, onTaskRemoved replaces the job
        // with a 15 second one and removes the file.
        Util.createServiceFile(app);
        service.onTaskRemoved(null);
        assertEquals(15000, jobs.getPendingJob(Util.JOB_ID).getMinLatencyMillis());
        assertFalse(Util.checkServiceFile(app));
    }
}
