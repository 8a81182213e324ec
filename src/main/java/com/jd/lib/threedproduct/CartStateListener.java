/*
 * Records whether one SKU can be added to the cart. The flag is cached in the fragment's
 * cartEnabledMap under this SKU, and SkuEnableTask applies it to the button on the UI thread. A
 * failed request does nothing, so any earlier cached value stays in place.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.coupon.model.MiniSkuDetailResponse;
import com.jd.lib.threedproduct.loading.MiniDataTask;

/**
 * 监听加购数据更新
 */
class CartStateListener implements MiniDataTask.MiniDataCallback {


    final ProductArCoreFragment fragment;
    final String sku;

    CartStateListener(ProductArCoreFragment fragment, String sku) {
        this.fragment = fragment;
        this.sku = sku;
    }

    @Override
    public final void onSuccess(MiniSkuDetailResponse response) {
        final boolean canAddToCart = response.isCanAddToCart();
        UiThreadUtil.runOnUiThread(new SkuEnableTask(this, canAddToCart));
        fragment.cartEnabledMap.put(sku, canAddToCart);
    }


    @Override
    public final void onFailed() {

    }
}
