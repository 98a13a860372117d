// Stand-in for Firebase JobDispatcher's JobService: a Service that GooglePlayDriver starts for a job.
// onStartCommand calls onStartJob; the service stops when onStartJob returns false or when
// jobFinished is called.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    static final String EXTRA_TAG = "tag";
    static final String EXTRA_EXTRAS = "extras";

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        stopSelf(job.startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GooglePlayDriver.scheduled.remove(intent.getStringExtra(EXTRA_TAG));
        JobParameters job = new JobParameters(intent.getBundleExtra(EXTRA_EXTRAS), startId);
        if (!onStartJob(job))
            stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
