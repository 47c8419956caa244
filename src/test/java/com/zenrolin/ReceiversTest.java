/*
 * Sends boot and app broadcasts to the receivers and checks their effects. These are
 * QtAndroidService being started and the job under Util.JOB_ID being scheduled with a given
 * minimum latency, unless a job is already pending.
 */
package com.zenrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

    /**
     * sendBroadcast only queues delivery on the main looper; idling the looper runs the receivers
     * before the caller asserts.
     */
    private void broadcast(Intent intent)
    {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsTheServiceAndSchedulesTheJob()
    {
        // A null string extra makes the service log "Extras reason : NULL".
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).putExtra("reason", (String) null));

        assertEquals(QtAndroidService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The job scheduled on boot has a 15000 ms minimum latency.
        assertEquals(15000, jobs.getPendingJob(Util.JOB_ID).getMinLatencyMillis());
        assertTrue(ShadowLog.getLogsForTag("QtAndroidService").stream()
                .anyMatch(log -> log.msg.endsWith("Extras reason : NULL")));
    }

    @Test
    public void bootKeepsAPendingJob()
    {
        // 60 becomes 60000 ms. The boot below must leave this pending job alone rather than
        // replace it with its own 15000 ms job.
        Util.scheduleJobAuto(app, 60);

        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(60000, jobs.getPendingJob(Util.JOB_ID).getMinLatencyMillis());
    }

    @Test
    public void restartBroadcastStartsTheServiceOnlyWhenAsked()
    {
        // The receiver is called directly, without broadcast delivery; an intent carrying only
        // advert_count starts no service.
        NotificationReceiver receiver = new NotificationReceiver();
        receiver.onReceive(app, new Intent().putExtra("advert_count", 2));
        assertNull(shadowOf(app).getNextStartedService());

        receiver.onReceive(app, new Intent().putExtra("restartService", true));
        assertEquals(QtAndroidService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
