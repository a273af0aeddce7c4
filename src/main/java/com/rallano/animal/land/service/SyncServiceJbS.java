package com.rallano.animal.land.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

public class SyncServiceJbS extends JobService {
    public static void scheduleJob(Context context) {
        ComponentName serviceName = new ComponentName(context, SyncServiceJbS.class);
        // Fixed job id 8888; scheduling again replaces the pending job rather than adding a second
        // one.
        JobInfo.Builder builder = new JobInfo.Builder(8888, serviceName);
        // Runs no sooner than 1 s and no later than 60 s after scheduling.
        builder.setMinimumLatency(1000);
        builder.setOverrideDeadline(60 * 1000);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Runs on the main thread that invokes onStartJob.
        SyncService.syncNow(this);
        return false; //careful - this returns whether there is still work going on or not, if true then you must call jobFinished manually!
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false; // false: the job is not rescheduled
    }
}
