/*
 * Shows a short centered toast saying the screenshot failed. It then clears the shared DataCache
 * screenshotInProgress flag and makes the fragment's UI visible again, ending the capture on this
 * failure path.
 */
package com.jd.lib.threedproduct;

import android.widget.Toast;

import com.jd.lib.threedproduct.loading.DataCache;
import com.jingdong.jdsdk.widget.ToastUtils;

/**
 * 截图异常提示
 */
class ScreenshotFailedToast implements Runnable {

    final ScreenshotCallbackListener listener;
    final String imagePath;

    ScreenshotFailedToast(ScreenshotCallbackListener listener, String imagePath) {
        this.listener = listener;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        ToastUtils.showToastInCenter(listener.fragment.getContext(), (byte) 1,
                listener.fragment.getString(R.string.screenshot_failed), Toast.LENGTH_SHORT);

        DataCache.getInstance().screenshotInProgress = false;
        listener.fragment.setUiVisible(true);
    }
}
