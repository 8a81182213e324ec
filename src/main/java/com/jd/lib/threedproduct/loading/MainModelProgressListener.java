/*
 * Completion listener passed to Irr3dView.loadModel by MainModelLoadTask. On success it draws the
 * size labels on the task's view and forwards the load time. On failure it forwards the code, and
 * for -1 or -2 it also deletes the stored model archive.
 */
package com.jd.lib.threedproduct.loading;

import android.text.TextUtils;

import com.jd.lib.threedproduct.ThreedSurfaceView;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jingdong.common.utils.FileUtils;
import com.jingdong.corelib.utils.Log;

import java.io.File;

final class MainModelProgressListener implements ThreedSurfaceView.LoadCallback {
    final SkuInfo skuInfo;
    final MainModelLoadTask task;

    MainModelProgressListener(MainModelLoadTask task, SkuInfo skuInfo) {
        this.task = task;
        this.skuInfo = skuInfo;
    }

    @Override
    public final void onLoaded(long loadDuration) {
        // Labels are drawn before the listener is told, so they are already queued when onLoaded
        // arrives.
        MainModelLoadTask.loadModelSize(this.task.engineView, this.skuInfo.getModel());
        if (this.task.callback != null) {
            this.task.callback.onLoaded(loadDuration);
        }
    }

    @Override
    public final void onLoadFailed(int errorCode) {
        String modelZipPath;
        if (Log.D) {
            Log.d("threedproduct", "MainModelLoadTask: model load failed, errCode:" + errorCode + "!");
        }
        if (this.task.callback != null) {
            // The task's listener hears of the failure before the archive is deleted.
            this.task.callback.onLoadFailed(errorCode);
        }
        switch (errorCode) {
            // Only codes -1 and -2 remove the archive; all other codes leave the stored file
            // alone.
            case -1:
            case -2:
                // Delete the cached model archive so it is fetched again
                if (this.skuInfo.getModel() == null) {
                    modelZipPath = null;
                } else {
                    // The archive path is rebuilt from the model URL, so the deletion targets the
                    // same file the download step would write.
                    modelZipPath = ModelFiles.getModelZipPath(this.skuInfo.getModel().getUrl());
                }
                if (!TextUtils.isEmpty(modelZipPath) && FileUtils.fileIsExists(modelZipPath)) {
                    try {
                        // The return value of delete is ignored, so a file that cannot be removed
                        // fails silently.
                        new File(modelZipPath).delete();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
