/*
 * Receives the result of MainModelLoadTask for the controller. Either outcome first ends the eased
 * progress animation run by the controller's ProgressHandler. Success then records a tracking
 * event with the loaded size, marks the model as loaded and advances the chain. Failure stops the
 * chain and shows the load-error screen.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.loading.MainModelLoadTask;
import com.jd.lib.threedproduct.tracking.TrackingHelper;
import com.jd.lib.threedproduct.utils.UiThreadCompat;
import com.jingdong.corelib.utils.Log;

final class MainModelLoadListener implements MainModelLoadTask.MainModelLoadListener {
    final Product3dLoadingController owner;

    MainModelLoadListener(Product3dLoadingController product3dLoadingController) {
        this.owner = product3dLoadingController;
    }

    @Override
    public final void onLoaded(long size) {
        if(owner.progressHandler != null) {
            // Message code Integer.MAX_VALUE - 1 makes the handler jump to its target and drop
            // pending ticks. Setting startTime to -1 stops any stray tick, and clearing the field
            // lets ResLoadListener create a fresh handler on a later load.
            owner.progressHandler.sendMessage(owner.progressHandler.obtainMessage(Integer.MAX_VALUE - 1));
            owner.progressHandler.startTime = -1;
            owner.progressHandler = null;
        }

        if ((this.owner.activity != null) && !this.owner.activity.isFinishing()) {
            TrackingHelper.trackEvent(owner.activity, "Productdetail_3DMain_Loaded", String.valueOf(size));
        }
        // Read by the back button's tracking event, which reports 1 or 0.
        this.owner.modelLoaded = true;

        if (this.owner.taskManager != null) {
            this.owner.taskManager.next();
        }
        if (Log.D) {
            Log.d("threedproduct", "MainModelLoadTask finished!");
        }
    }

    @Override
    public final void onLoadFailed(int errorCode) {
        if(owner.progressHandler != null) {
            owner.progressHandler.sendMessage(owner.progressHandler.obtainMessage(Integer.MAX_VALUE - 1));
            owner.progressHandler.startTime = -1;
            owner.progressHandler = null;
        }
        new Exception("Product3dLoadingController main model load failed: " + errorCode);
        if (this.owner.taskManager != null) {
            this.owner.taskManager.stop();
        }
        UiThreadCompat.runOnUiThread(new ErrorViewTask(owner, -1002));
    }
}
