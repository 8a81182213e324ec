/*
 * Handles the background list response for one key. A usable response is stored in the in-memory
 * ModelAndBackgroundModel cache. When the zip it references is not yet on disk and the network is
 * up, the zip path is recorded in CacheManager and the zip is queued for download.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.api.FileDownloadQueue;
import com.jd.lib.threedproduct.coupon.model.BackgroundListResponse;
import com.jd.lib.threedproduct.coupon.model.ModelAndBackgroundModel;
import com.jd.lib.threedproduct.helper.CacheManager;
import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jd.lib.threedproduct.utils.ObjectResponseHandler;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.NetUtils;

final class BackgroundCacheCallback extends ObjectResponseHandler<BackgroundListResponse> {
	
	/**
	 * Key under which both the memory cache and CacheManager store this response; it is taken from
	 * the constructor's en_sku argument.
	 */
	final String cacheKey;
	
	BackgroundCacheCallback(String en_sku) {
		cacheKey = en_sku;
	}

	@Override
	public void onError(Exception error) {
		error.printStackTrace();
	}

	@Override
	public void onSuccess(BackgroundListResponse data) {
		if(data == null || data.getModel() == null) {
			return ;
		}

		// A type 2 response returns before any caching, so neither the memory cache nor disk is
		// touched.
		if (data.getModel().getType() == 2) {
			if (Log.D) {
				Log.d("CacheManager", "data.getModel().getType() == BackgroundListResponse.Model.TYPE_HOLOLUX don't cache");
			}
			return;
		}
		// 先写入内存缓存
		ModelAndBackgroundModel.instance.putResponse(cacheKey, data);
		// 本地zip缓存引入
		String url = data.getModel().getUrl();
		String filename = ModelFiles.getModelZipPath(url);
		boolean exists = ModelFiles.fileExists(filename);
		if (!exists && NetUtils.isNetworkAvailable()) {
			FileDownloadQueue queue = FileDownloadQueue.getInstance();

			// Listeners left on the shared queue singleton are cleared before the new download is
			// enqueued and submitted.
			queue.clearListener();
			if (!exists) {
				CacheManager.initCache();
				CacheManager.removeCache(cacheKey);
				CacheManager.initCache();
				CacheManager.saveCache(cacheKey, filename);
				queue.enqueue(url, ModelFiles.getZipName(url, 0));
			}

			queue.submitAll();
		}
	}


}
