/*
 * Holds the activity weakly, so this callback does not keep a finished screen alive. The 3D-loaded
 * tracking event is sent only while that activity still exists.
 */
package com.jd.lib.threedproduct.loading;

import android.app.Activity;

import com.jd.lib.threedproduct.tracking.TrackingHelper;

import java.lang.ref.WeakReference;

// Hololux loading callback for HololuxModelLoadTask: passes progress, the loaded model and failures
// on to the ConcurrentResLoadTask's callback.
final class HololuxLoadCallback implements HololuxModelLoadTask.HololuxLoadListener {
    final ConcurrentResLoadTask.ConcurrentLoadCallback controller;
    final WeakReference<Activity> activityRef;

    HololuxLoadCallback(ConcurrentResLoadTask.ConcurrentLoadCallback controller, Activity activity) {
        this.controller = controller;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress(int progress) {
        controller.onProgress(progress);
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onComplete(long cost) {
        Activity activity = activityRef.get();
        // Tracking is skipped for a collected or finishing activity, but controller.onSuccess
        // below still runs in every case.
        if (activity != null && !activity.isFinishing()) {
            TrackingHelper.trackEvent(activity, "Productdetail_3DMain_Loaded", String.valueOf(cost));
        }
        controller.onSuccess();
    }

    @Override
    public final void onError(int errorCode) {
        // The integer code is folded into the message text, because the controller's onError takes
        // a string.
        controller.onError("Product3dLoadingController hololux model load failed: " + errorCode);
    }
}
