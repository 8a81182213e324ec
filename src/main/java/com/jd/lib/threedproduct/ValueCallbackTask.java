package com.jd.lib.threedproduct;

/**
 * 进度回调
 */
class ValueCallbackTask implements Runnable {

    final Product3dLoadingController.LoadingView callback;
    final long value;

    ValueCallbackTask(Product3dLoadingController.LoadingView callback, long value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        callback.setProgress(value);
    }
}
