/*
 * Delivers parsed responses and errors on the activity's UI thread, and drops them when the
 * activity has been collected or is finishing. The activity is held weakly so a pending request
 * does not keep it alive.
 */
package com.jd.lib.threedproduct.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Describe: 网络请求结果回调时如果Activity已经销毁则不继续执行
 */

public abstract class ActivityResponseHandler <T> extends ObjectResponseHandler <T> {

    public abstract void onFailed();

    @Override
    public final void onError(Exception e) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new ErrorRunnable(this, e));
    }

    @Override
    protected final boolean shouldSkip(T data) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            // When the activity is gone or finishing the result is dropped.
            return true;
        } else {
            activity.runOnUiThread(new SuccessRunnable(this, data));
            return true;
        }
    }

    private final WeakReference<Activity> activityRef;

    public ActivityResponseHandler(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }


}
