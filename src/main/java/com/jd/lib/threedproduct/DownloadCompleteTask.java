/*
 * Runs on the UI thread after a model download succeeds. It hides the loader's progress and shows
 * the fragment's views.
 */
package com.jd.lib.threedproduct;

/**
 * 下载成功任务
 */
class DownloadCompleteTask implements Runnable {
    final ModelDownloadListener listener;

    DownloadCompleteTask(ModelDownloadListener owner) {
        this.listener = owner;
    }

    @Override
    public final void run() {
        // Does nothing once the fragment is no longer added to its activity.
        if (listener.fragment.isAdded()) {
            if (listener.fragment.modelLoader != null) {
                listener.fragment.modelLoader.hideLoading();
            }

            // 显示视图
            listener.fragment.showViews();
        }
    }
}
