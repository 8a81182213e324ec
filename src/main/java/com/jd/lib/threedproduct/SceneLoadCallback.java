package com.jd.lib.threedproduct;

import android.text.TextUtils;

import com.jd.lib.threedproduct.loading.SceneModelLoadTask;
import com.jd.lib.threedproduct.tracking.TrackingHelper;
import com.jingdong.corelib.utils.Log;

/**
 * Scene model loading callback
 */
class SceneLoadCallback implements SceneModelLoadTask.SceneLoadListener {

    final Product3dLoadingController controller;

    SceneLoadCallback(Product3dLoadingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLoaded(String sceneModelUrl) {
        if (controller.sceneListener != null) {
            controller.sceneListener.onSceneLoaded();
        }

        if (!TextUtils.isEmpty(sceneModelUrl)) {
            // 埋点
            TrackingHelper.sendEvent(controller.context, "Productdetail_3DMain_SceneSuccess", sceneModelUrl);
        }

        if (Log.D) {
            Log.d("threedproduct", "SceneModelLoadTask finished!");
        }
    }

    @Override
    public final void onLoadFailed(String sceneModelUrl, int errorCode) {
        new Exception("Product3dLoadingController scene model load failed: " + errorCode);
        controller.showLoadError(-1002);

        if (!TextUtils.isEmpty(sceneModelUrl)) {
            // 埋点
            TrackingHelper.sendEvent(controller.context, "Productdetail_3DMain_SceneFailure", sceneModelUrl);
        }
    }
}
