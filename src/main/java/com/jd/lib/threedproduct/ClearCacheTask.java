/*
 * Background job that deletes the cached files named by cacheName from the model directory,
 * through CacheManager.
 */
package com.jd.lib.threedproduct;

import android.text.TextUtils;

import com.jd.lib.threedproduct.utils.ModelFiles;

/**
 * 清除缓存的任务
 */
class ClearCacheTask implements Runnable {

    final String cacheName;

    ClearCacheTask(String cacheName) {
        this.cacheName = cacheName;
    }

    @Override
    public final void run() {
        String cacheDir = ModelFiles.getModelDir();
        // If there is no model directory there is nothing to clear, so the task does nothing.
        if (!TextUtils.isEmpty(cacheDir)) {
            CacheManager.getInstance().clearFiles(cacheDir, cacheName);
        }
    }
}
