/*
 * Background job run by WorkManager when scheduled; doWork only logs a line and reports success at
 * once, so the request finishes without retries.
 */
package com.ixrevik.preschoolletters;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class GSWorker extends Worker {
    private static final String TAG = "GSWorker";

    public GSWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG, "Performing long running task in scheduled job");
        return Result.success();
    }
}
