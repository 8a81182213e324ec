package com.jd.lib.threedproduct;

/**
 * Runs on the UI thread once the AR page's model is loaded: hides the loading view, which
 * enables the buttons.
 */
final class ModelLoadedRunnable implements Runnable {
    private final ProductArActivity.ModelLoadCallback callback;

    ModelLoadedRunnable(ProductArActivity.ModelLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Reaches the activity through the callback, so the callback's activity must be set when
        // this runs.
        callback.activity.hideLoading();
    }
}
