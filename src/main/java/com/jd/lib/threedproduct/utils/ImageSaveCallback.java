/*
 * Adapts a surface view screenshot result to the helper's callback by saving any received bitmap
 * to savePath through ScreenshotHelper.saveBitmap.
 */
package com.jd.lib.threedproduct.utils;

import android.graphics.Bitmap;

final class ImageSaveCallback implements com.jd.lib.threedproduct.ThreedSurfaceView.ScreenshotCallback {

    final ScreenshotHelper owner;
    final ScreenshotHelper.ScreenshotCallback callback;
    final String savePath;

    ImageSaveCallback(ScreenshotHelper screenshotHelper, ScreenshotHelper.ScreenshotCallback screenshotCallback, String screenPath) {
        this.owner = screenshotHelper;
        this.callback = screenshotCallback;
        this.savePath = screenPath;
    }

    @Override
    public final void onScreenshotFailed() {
        this.callback.onFailure(savePath);
    }

    @Override
    public final void onScreenshot(Bitmap bitmap) {
        String path = null;
        if (bitmap != null) {
            // Success needs both a non-null bitmap and a non-null path back from saveBitmap;
            // otherwise, as with a failed capture, onFailure gets the intended save path.
            path = ScreenshotHelper.saveBitmap(bitmap, savePath);
        }
        if (path != null) {
            this.callback.onSuccess();
        } else {
            this.callback.onFailure(savePath);
        }
    }
}
