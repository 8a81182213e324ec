package com.jd.lib.threedproduct.loading;

import android.app.Activity;

import com.jd.lib.threedproduct.tracking.TrackingHelper;

import java.util.Iterator;

// Hololux loading callback for HololuxModelLoadTask
final class HololuxLoadCallback implements HololuxModelLoadTask.HololuxLoadListener {
    final Product3dLoadingController controller;

    HololuxLoadCallback(Product3dLoadingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onStart() {
        if (controller.mainListener != null) {
            controller.mainListener.onStart();
        }
    }

    @Override
    public final void onProgress(int progress) {
        int i;
        if (controller.sceneCount <= 0) {
            return;
        }
        controller.progressMap.put("Main", progress / controller.progressDivisor);
        if (controller.progressCallback != null) {
            // Overall progress is the sum of all parts
            i = 0;
            Iterator<Integer> iterator = controller.progressMap.values().iterator();
            while (iterator.hasNext()) {
                int value = iterator.next().intValue();
                i = i + value;
            }
            controller.progressCallback.onProgress(i);
        }
    }

    @Override
    public final void onFinish() {
        if (controller.mainListener != null) {
            controller.mainListener.onFinish(0);
        }
    }

    @Override
    public final void onComplete(long cost) {
        Activity activity = controller.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            TrackingHelper.trackEvent(activity, "Productdetail_3DMain_Loaded", String.valueOf(cost));
        }
        if (controller.finishListener != null) {
            controller.finishListener.onFinish();
        }
    }

    @Override
    public final void onError(int errorCode) {
        Product3dLoadingController.reportLoadError(controller, -1002, new Exception("Product3dLoadingController hololux model load failed: " + errorCode));
        if (controller.mainListener != null) {
            controller.mainListener.onFinish(2);
        }
    }
}
