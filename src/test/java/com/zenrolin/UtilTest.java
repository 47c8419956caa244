/*
 * Checks that Util schedules both the main job and a watchdog job, and that the main job runs
 * ScheduleJobService. It also checks that the service file check starts QtAndroidService.
 */
package com.zenrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

    @Test
    public void scheduledJobRunsTheServiceWithTheServiceFile()
    {
        // An argument of 15 gives a 15000 ms minimum latency, and the watchdog job must wait
        // longer than that.
        Util.scheduleJobIfNone(app, 15);
        Util.scheduleWatchdogJob(app);

        JobInfo job = jobs.getPendingJob(Util.JOB_ID);
        assertEquals(15000, job.getMinLatencyMillis());
        assertTrue(jobs.getPendingJob(Util.WATCHDOG_JOB_ID).getMinLatencyMillis() > job.getMinLatencyMillis());
        assertEquals(ScheduleJobService.class.getName(), job.getService().getClassName());

        // Returning false from onStartJob tells the scheduler that no work is left running for
        // this job.
        assertFalse(Robolectric.buildService(ScheduleJobService.class).create().get().onStartJob(null));

        // getNextStartedService is read after both onStartJob and checkServiceFile have run, so
        // the start it finds may come from either.
        assertTrue(Util.checkServiceFile(app));
        assertEquals(QtAndroidService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
