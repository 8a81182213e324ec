/*
 * Relays the outcome of a ConcurrentResLoadTask to the shared Product3dLoadingController. Progress
 * updates the loading view's text. Success advances the owner's task chain. Failure stops the
 * chain and shows the load-error screen on the UI thread.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.loading.ConcurrentResLoadTask;
import com.jd.lib.threedproduct.utils.UiThreadCompat;

final class ConcurrentResLoadListener implements ConcurrentResLoadTask.ConcurrentLoadCallback {
    final Product3dLoadingController owner;

    ConcurrentResLoadListener(Product3dLoadingController product3dLoadingController) {
        this.owner = product3dLoadingController;
    }

    @Override
    public final void onProgress(int progress) {
        if (null != this.owner.loadingView) {
            if (null != this.owner.loadingView.progressText) {
                // Posting through progressText queues the update on that view's thread, and
                // nothing happens unless both loadingView and progressText exist.
                this.owner.loadingView.progressText.post(new ValueCallbackTask(this.owner.loadingView, progress));
            }
        }
    }

    @Override
    public final void onSuccess() {
        if (this.owner.taskManager != null) {
            this.owner.taskManager.next();
        }
    }

    @Override
    public final void onError(String message) {
        new Exception("Product3dLoadingController HololuxConcurrentResLoadTask failed: " + message);
        if (this.owner.taskManager != null) {
            this.owner.taskManager.stop();
        }
        // Code -1002 makes ErrorViewTask show the load-error layout rather than the network-error
        // one.
        UiThreadCompat.runOnUiThread(new ErrorViewTask(owner, -1002));
    }
}
