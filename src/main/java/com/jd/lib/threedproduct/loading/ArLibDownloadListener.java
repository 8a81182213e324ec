/*
 * Download callback for HuaweiArNativeLibTask. When the archive has been saved, it unzips it,
 * loads the native libraries and reports the outcome to the task's ArLibCallback. Only onTaskDone
 * and onError report anything; onSuccess and onProgress are empty.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.api.DownloadInfo;
import com.jd.lib.threedproduct.api.FileDownloader;
import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jingdong.corelib.utils.Log;

final class ArLibDownloadListener implements FileDownloader.FileDownloadCallback {
    final HuaweiArNativeLibTask task;

    ArLibDownloadListener(HuaweiArNativeLibTask task) {
        this.task = task;
    }

    @Override
    public final void onTaskDone(DownloadInfo downloadInfo, boolean isDone) {
        // The archive at savePath is unzipped in place before any library load is tried. The
        // isDone flag is not read, so a failed unzip is the only check made on the downloaded
        // file.
        if (!ModelFiles.unzip(downloadInfo.savePath)) {
            if (Log.D) {
                Log.d("threedproduct", "HuaweiArLibTask huawei ar lib unzip failed!");
            }
            if (this.task.callback != null) {
                this.task.callback.onFailure();
            }
        } else if (HuaweiArNativeLibTask.loadNativeLibs()) {
            if (this.task.callback != null) {
                this.task.callback.onSuccess();
            }
        } else {
            if (Log.D) {
                Log.d("threedproduct", "HuaweiArLibTask load huawei ar lib failed!");
            }
            if (this.task.callback != null) {
                this.task.callback.onFailure();
            }
        }
    }

    @Override
    public final void onError(String info) {
        // A download error skips unzip and load entirely and reports failure directly.
        if (this.task.callback != null) {
            this.task.callback.onFailure();
        }
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onProgress(int progress) {
    }
}
