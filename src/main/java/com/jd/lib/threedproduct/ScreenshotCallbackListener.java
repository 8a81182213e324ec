/*
 * Receives a screenshot result for the AR fragment and posts the follow-up to the activity's UI
 * thread. A failure shows a toast and restores the UI, and a success opens the previewer with the
 * saved image. Both are dropped when the activity is gone or finishing.
 */
package com.jd.lib.threedproduct;

import android.support.v4.app.FragmentActivity;

import com.jd.lib.threedproduct.utils.ScreenshotHelper;

/**
 * 截图回调
 */
class ScreenshotCallbackListener implements ScreenshotHelper.ScreenshotCallback {

    final ProductArCoreFragment fragment;
    final String imagePath;

    ScreenshotCallbackListener(ProductArCoreFragment fragment, String imagePath) {
        this.fragment = fragment;
        this.imagePath = imagePath;
    }

    @Override
    public final void onFailure(String path) {
        final FragmentActivity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new ScreenshotFailedToast(this, path));
        }
    }

    @Override
    public final void onSuccess() {
        final FragmentActivity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new ShowPreviewRunnable(this, activity));
        }
    }
}
