/*
 * Only the end of a download matters here. onTaskDone unzips the saved archive and turns the unzip
 * result into the listener's success or failure, while onError becomes a failure; progress and the
 * plain success call are ignored.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.api.DownloadInfo;
import com.jd.lib.threedproduct.api.FileDownloader;
import com.jd.lib.threedproduct.utils.ModelFiles;

/**
 * Unpacks the downloaded AR base resources next to the archive and tells the task's listener.
 */
final class HuaweiArLibCallback implements FileDownloader.FileDownloadCallback {
    final HuaweiArLibTask task;

    HuaweiArLibCallback(HuaweiArLibTask task) {
        this.task = task;
    }

    @Override
    public void onTaskDone(DownloadInfo info, boolean isDone) {
        // Without a listener the archive is not unzipped at all.
        if (task.listener == null) {
            return;
        }
        if (ModelFiles.unzip(info.savePath)) {
            task.listener.onSuccess();
        } else {
            task.listener.onFailure();
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String info) {
        if (task.listener != null) {
            task.listener.onFailure();
        }
    }

    @Override
    public void onProgress(int progress) {
    }
}
