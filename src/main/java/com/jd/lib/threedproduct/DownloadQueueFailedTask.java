/*
 * On the UI thread, replaces the loading indicator with error state 1. Code 1 is used on this
 * download-failure path, while ModelLoadFailureTask uses 2.
 */
package com.jd.lib.threedproduct;

/**
 * 下载失败任务
 */
class DownloadQueueFailedTask implements Runnable {

    final ModelDownloadListener listener;

    DownloadQueueFailedTask(ModelDownloadListener owner) {
        this.listener = owner;
    }

    @Override
    public final void run() {
        if (listener.fragment.isAdded() && listener.fragment.modelLoader != null) {
            listener.fragment.modelLoader.hideLoading();
            listener.fragment.modelLoader.showError(1);
        }
    }
}
