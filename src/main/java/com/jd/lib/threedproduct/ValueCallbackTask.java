/*
 * Carries one progress value to a loading view. The value is fixed when the task is built and
 * passed to setProgress when the task runs.
 */
package com.jd.lib.threedproduct;

/**
 * 进度回调
 */
class ValueCallbackTask implements Runnable {

    final Product3dLoadingController.LoadingView loadingView;
    final long value;

    ValueCallbackTask(Product3dLoadingController.LoadingView loadingView, long value) {
        this.loadingView = loadingView;
        this.value = value;
    }

    @Override
    public final void run() {
        loadingView.setProgress(value);
    }
}
