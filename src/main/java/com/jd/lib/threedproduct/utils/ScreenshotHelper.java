package com.jd.lib.threedproduct.utils;

import android.graphics.Bitmap;

import com.jd.lib.threedproduct.Irr3dView;
import com.jd.lib.threedproduct.image.BitmapSaver;
import com.jd.lib.threedproduct.loading.DataCache;

import java.io.File;

/**
 * Takes a picture of a 3D view's next frame and saves it as a JPEG at the given path.
 */
public final class ScreenshotHelper {
    private static final ScreenshotHelper INSTANCE = new ScreenshotHelper();

    public interface ScreenshotCallback {
        void onSuccess();

        void onFailure(String path);
    }

    public static ScreenshotHelper getInstance() {
        return INSTANCE;
    }

    public void capture(Irr3dView view, String path, ScreenshotCallback callback) {
        // Set before the frame is requested, so the flag is already up when the view answers.
        DataCache.getInstance().screenshotInProgress = true;
        view.startScreenShot(new ImageSaveCallback(this, callback, path));
    }

    /**
     * Returns the saved file's path, or null when it could not be saved.
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // BitmapSaver takes folder and name apart; a bare file name has a null parent.
        return BitmapSaver.compressAndSave(bitmap, file.getParent(), file.getName());
    }
}
