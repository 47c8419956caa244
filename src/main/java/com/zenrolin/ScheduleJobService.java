package com.zenrolin;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * Runs the jobs that Util schedules: marks the run with the service file and starts
 * QtAndroidService in the foreground.
 */
public class ScheduleJobService extends JobService
{
    private static final String TAG = "QtAndroidService";

    @Override
    public boolean onStartJob(JobParameters params)
    {
        Log.i(TAG, "(JOB)onStartJob");
        Util.createServiceFile(this);
        ContextCompat.startForegroundService(this, new Intent(this, QtAndroidService.class));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        return false;
    }
}
