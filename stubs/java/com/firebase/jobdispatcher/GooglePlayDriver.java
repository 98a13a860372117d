// Stand-in for Firebase JobDispatcher's GooglePlayDriver. Google Play's scheduler is not here, so a
// job runs at once: its JobService is started with the action ACTION_EXECUTE, the job's tag in the
// extra "tag" and the job's extras Bundle in the extra "extras".
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    void schedule(Job job) {
        Intent intent = new Intent(JobService.ACTION_EXECUTE).setClass(context, job.service)
                .putExtra(JobService.EXTRA_TAG, job.tag)
                .putExtra(JobService.EXTRA_EXTRAS, job.extras);
        context.startService(intent);
    }
}
