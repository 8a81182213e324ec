/*
 * Connects the file downloader's callbacks for one AR model to the fragment. When the whole queue
 * is done, the saved file is loaded with the model's pwd. Progress, success and queue failure are
 * each wrapped in a task and posted to the UI thread. Each task checks the fragment again before
 * touching any views.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.api.DownloadInfo;
import com.jd.lib.threedproduct.api.FileDownloader.FileDownloadCallback;
import com.jd.lib.threedproduct.coupon.model.ARModel;
import com.jingdong.corelib.utils.Log;

/**
 * 下载进度监听
 */
class ModelDownloadListener implements FileDownloadCallback {
    final ProductArCoreFragment fragment;
    final ARModel model;

    ModelDownloadListener(ProductArCoreFragment fragment, ARModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final void onTaskDone(DownloadInfo task, boolean allDone) {
        // A file finishing while others are still pending does not start a load; only allDone
        // triggers it.
        if (allDone) {
            fragment.loadModel(task.savePath, model.pwd);
        }
    }

    @Override
    public final void onError(String reason) {
        if (Log.D) {
            Log.d("threedproduct", "ARCore download new model: onQueueFailed.");
        }
        if (fragment.isAdded()) {
            UiThreadUtil.runOnUiThread(new DownloadQueueFailedTask(this));
        }
    }

    @Override
    public final void onSuccess() {
        UiThreadUtil.runOnUiThread(new DownloadCompleteTask(this));
    }

    @Override
    public final void onProgress(int progress) {
        if (fragment.isAdded()) {
            UiThreadUtil.runOnUiThread(new DownloadProgressTask(this, progress));
        }
    }
}
