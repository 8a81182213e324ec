/*
 * Drives the controller's task chain from one scene model load. Success moves taskManager on to
 * its next task. Failure stops the chain and posts an error view with code -1002 to the UI thread.
 * Both paths report a tracking event carrying the scene URL.
 */
package com.jd.lib.threedproduct;

import android.text.TextUtils;

import com.jd.lib.threedproduct.loading.SceneModelLoadTask;
import com.jd.lib.threedproduct.tracking.TrackingHelper;
import com.jd.lib.threedproduct.utils.UiThreadCompat;
import com.jingdong.corelib.utils.Log;

/**
 * Scene model loading callback: a loaded scene moves the chain on, a failed one stops it and shows
 * the load error.
 */
class SceneLoadCallback implements SceneModelLoadTask.SceneLoadListener {

    final Product3dLoadingController controller;

    SceneLoadCallback(Product3dLoadingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLoaded(String sceneModelUrl) {
        // When taskManager is null, the chain is not advanced, but tracking and logging still run.
        if (controller.taskManager != null) {
            controller.taskManager.next();
        }

        // A null or empty URL is never tracked, on the success path or the failure path.
        if (!TextUtils.isEmpty(sceneModelUrl)) {
            // 埋点
            TrackingHelper.trackEvent(controller.activity, "Productdetail_3DMain_SceneSuccess", sceneModelUrl);
        }

        if (Log.D) {
            Log.d("threedproduct", "SceneModelLoadTask finished!");
        }
    }

    @Override
    public final void onLoadFailed(String sceneModelUrl, int errorCode) {
        new Exception("Product3dLoadingController scene model load failed: " + errorCode);
        if (controller.taskManager != null) {
            controller.taskManager.stop();
        }
        UiThreadCompat.runOnUiThread(new ErrorViewTask(controller, -1002));

        if (!TextUtils.isEmpty(sceneModelUrl)) {
            // 埋点
            TrackingHelper.trackEvent(controller.activity, "Productdetail_3DMain_SceneFailure", sceneModelUrl);
        }
    }
}
