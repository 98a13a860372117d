// Stand-in for Firebase JobDispatcher's GooglePlayDriver. Google Play's scheduler is not here, so a
// job runs at once: its JobService is started with the action ACTION_EXECUTE, the job's tag in the
// extra "tag" and the job's extras Bundle in the extra "extras". As Google Play's scheduler does
// without replace-current, a job whose tag is still scheduled (its service not yet started) is dropped.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class GooglePlayDriver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    static final Set<String> scheduled = new HashSet<>();

    void schedule(Job job) {
        if (!scheduled.add(job.tag))
            return;
        Intent intent = new Intent(JobService.ACTION_EXECUTE).setClass(context, job.service)
                .putExtra(JobService.EXTRA_TAG, job.tag)
                .putExtra(JobService.EXTRA_EXTRAS, job.extras);
        context.startService(intent);
    }
}
