/*
 * The old slogans are cleared before the new ones are added, so a response without a slogan list
 * empties the cache. The optional callback hears onCached once the list is updated, and an error
 * leaves the list as it was.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.entity.webbean.ShareInfo;
import com.jd.lib.threedproduct.utils.ObjectResponseHandler;

/**
 * Keeps the fetched share slogans in DataCache.shareTextList.
 */
final class ShareTextHandler extends ObjectResponseHandler<ShareInfo> {
    final ShareTextTask task;

    ShareTextHandler(ShareTextTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(ShareInfo info) {
        DataCache.getInstance().shareTextList.clear();
        if (info.getSloganList() != null) {
            DataCache.getInstance().shareTextList.addAll(info.getSloganList());
        }
        if (task.callback != null) {
            task.callback.onCached();
        }
    }

    @Override
    public void onError(Exception e) {
        if (task.callback != null) {
            task.callback.onFailed();
        }
    }
}
