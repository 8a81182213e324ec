package com.jd.lib.threedproduct.loading;

import android.app.Activity;

/**
 * Loads a streamed (type 2) model through HololuxModelLoadTask and reports its progress, its end
 * (the model loaded into the engine) or its failure.
 */
public class ConcurrentResLoadTask extends BaseTask {
    private final HololuxModelLoadTask modelLoadTask;

    public interface ConcurrentLoadCallback {
        void onProgress(int progress);

        void onSuccess();

        void onError(String message);
    }

    public ConcurrentResLoadTask(String name, String skuId, Activity activity, ConcurrentLoadCallback callback) {
        super(name);
        // The inner task is built once here, so every run of this task reuses the same
        // HololuxModelLoadTask.
        modelLoadTask = new HololuxModelLoadTask(name, skuId, activity, new HololuxLoadCallback(callback, activity));
    }

    @Override
    protected final void run() {
        modelLoadTask.execute();
    }
}
