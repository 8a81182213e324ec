/*
 * Receives the miniSkuDetail response for a MiniDataTask and copies price, image, name and the
 * add-to-cart flag into the shared SkuInfo cache entry for that SKU. It then forwards the response
 * to the task's callback; on error it logs and calls onFailed.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.coupon.model.MiniSkuDetailResponse;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.utils.ObjectResponseHandler;
import com.jingdong.corelib.utils.Log;

final class MiniDataRequestCallback extends ObjectResponseHandler<MiniSkuDetailResponse> {
    
    final MiniDataTask task;

    MiniDataRequestCallback(MiniDataTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(MiniSkuDetailResponse resp) {
        SkuInfo skuInfo = DataCache.getInstance().skuInfoMap.get(task.skuId);
        if (skuInfo == null) {
            skuInfo = new SkuInfo();
            // Creates the cache entry on first response; Long.parseLong throws NumberFormatException
            // if the SKU id is not numeric.
            skuInfo.setSkuId(Long.parseLong(task.skuId));
            DataCache.getInstance().skuInfoMap.put(task.skuId, skuInfo);
        }
        // Fields are overwritten on every response, so the cache holds the latest server values
        // even when the entry already existed.
        skuInfo.setPrice(resp.getPrice());
        skuInfo.setImage(resp.getImage());
        skuInfo.setName(resp.getName());
        skuInfo.setCanAddToCart(Boolean.valueOf(resp.isCanAddToCart()));
        if (task.callback != null) {
            task.callback.onSuccess(resp);
        }
    }

    @Override
    public final void onError(Exception ex) {
        if (Log.D) {
            // A null exception message is concatenated as the text "null".
            Log.d("threedproduct", "MiniDataTask ProductWebServerManger.getMiniSkuDetail is failed!" + ex.getMessage());
        }
        if (task.callback != null) {
            task.callback.onFailed();
        }
    }
}
