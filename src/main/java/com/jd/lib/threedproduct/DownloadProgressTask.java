/*
 * Pushes one download progress value to the fragment's model loader on the UI thread. The value is
 * fixed when the task is created.
 */
package com.jd.lib.threedproduct;

/**
 * 下载进度任务
 */
class DownloadProgressTask implements Runnable {

    final ModelDownloadListener listener;
    final int progress;

    DownloadProgressTask(ModelDownloadListener owner, int progress) {
        this.listener = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // 显示进度
        if (listener.fragment.isAdded() && listener.fragment.modelLoader != null) {
            // Late progress is dropped if the fragment is detached or has no loader.
            listener.fragment.modelLoader.updateProgress(progress);
        }
    }
}
