/*
 * Runs after the gift-box downloads finish. On success, and only while the activity is alive and
 * the fragment is still added, it calls prepareCouponResources again, which now finds the files
 * and sends the join-activity request. A failed download ends the flow without a retry.
 */
package com.jd.lib.threedproduct.coupon;

import android.app.Activity;

import com.jd.lib.threedproduct.api.DownloadManager;

/**
 * 下载完回调
 */
final class DownloadCompleteCallback implements DownloadManager.OnFinishListener
{
    final CouponController controller;

    DownloadCompleteCallback(CouponController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onFinished(boolean success)
    {
        if (success)
        {
            Activity activity = controller.activity;
            // Downloads can finish after the user has left the page, so a finishing activity or a
            // detached fragment stops the flow here.
            if (activity != null && !activity.isFinishing() && controller.fragment != null && controller.fragment.isAdded())
            {
                controller.prepareCouponResources();
            }
        }
    }
}
