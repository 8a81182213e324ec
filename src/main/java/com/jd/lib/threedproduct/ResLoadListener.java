/*
 * Tracks HololuxConcurrentResLoadTask progress for the controller. Raw progress is scaled to at
 * most 90 and shown directly. On success, the span up to 98 is handed to the controller's
 * ProgressHandler to ease over time, and the chain advances. On error, the chain stops and the
 * network-error screen is shown.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.loading.HololuxConcurrentResLoadTask;
import com.jd.lib.threedproduct.utils.UiThreadCompat;

import java.lang.ref.WeakReference;
import java.util.Calendar;

final class ResLoadListener implements HololuxConcurrentResLoadTask.ConcurrentLoadListener {
    private int progress;
    final Product3dLoadingController owner;

    ResLoadListener(Product3dLoadingController product3dLoadingController) {
        this.owner = product3dLoadingController;
    }

    @Override
    public final void onStart() {
        this.progress = 0;
    }

    @Override
    public final void onProgress(int progress) {
        // The resource phase covers at most 90: raw 100 becomes 90, and raw 55 becomes 49 after
        // truncation.
        this.progress = (int) (progress * 0.9f);
        if (null != this.owner.loadingView) {
            if (null != this.owner.loadingView.progressText) {
                this.owner.loadingView.progressText.post(new ValueCallbackTask(this.owner.loadingView, this.progress));
            }
        }
    }

    @Override
    public final void onSuccess() {
        if(owner.progressHandler == null) {
            // Reuses any handler still set; MainModelLoadListener sets the field back to null when
            // it ends the animation.
            owner.progressHandler = new Product3dLoadingController.ProgressHandler(owner);
        }
        Product3dLoadingController.ProgressHandler progressHandler = owner.progressHandler;
        WeakReference<Product3dLoadingController> controllerRef = progressHandler.ownerRef;
        Product3dLoadingController controller = controllerRef.get();
        if(controller != null) {
            owner.progressHandler.startTime = Calendar.getInstance().getTimeInMillis();
            owner.progressHandler.startProgress = this.progress;
            // The eased span ends at 98: after progress 90, the target offset is 8, so the bar
            // eases from 90 toward 98.
            owner.progressHandler.targetProgress = (100 - 2) - this.progress;
            if (null != controller.loadingView.progressText) {
                controller.loadingView.progressText.post(new ValueCallbackTask(controller.loadingView, this.progress));
            }
            owner.progressHandler.scheduleTick();
        }

        if (this.owner.taskManager != null) {
            this.owner.taskManager.next();
        }
    }

    @Override
    public final void onError(String errorMsg) {
        new Exception(errorMsg);
        if (this.owner.taskManager != null) {
            this.owner.taskManager.stop();
        }
        UiThreadCompat.runOnUiThread(new ErrorViewTask(owner, -1001));
    }
}
