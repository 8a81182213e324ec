/*
 * Opens the 3D previewer for the screenshot just taken. It passes the SKU id from the fragment's
 * current skuInfo and the image path the listener recorded.
 */
package com.jd.lib.threedproduct;

import android.support.v4.app.FragmentActivity;

/**
 * 显示预览界面
 */
class ShowPreviewRunnable implements Runnable {

    final ScreenshotCallbackListener listener;
    final FragmentActivity activity;

    ShowPreviewRunnable(ScreenshotCallbackListener listener, FragmentActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Product3dPreviewer.show(activity, listener.fragment.skuInfo.getSkuId(), listener.imagePath);
    }
}
