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
        modelLoadTask = new HololuxModelLoadTask(name, skuId, activity, new LoadListener(callback));
    }

    @Override
    protected final void run() {
        modelLoadTask.execute();
    }

    private static final class LoadListener implements HololuxModelLoadTask.HololuxLoadListener {
        private final ConcurrentLoadCallback callback;

        LoadListener(ConcurrentLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress) {
            callback.onProgress(progress);
        }

        @Override
        public void onComplete(long cost) {
            callback.onSuccess();
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onError(int errorCode) {
            callback.onError("hololux model load failed: " + errorCode);
        }
    }
}
