/*
 * Applies a cart-eligibility result on the UI thread to the add-to-cart button and to skuInfo. It
 * does this only if the result's SKU still matches the fragment's current skuInfo, so a late
 * response for another product changes nothing.
 */
package com.jd.lib.threedproduct;

/**
 * 是否允许加入购物车
 */
class SkuEnableTask implements Runnable {

    final CartStateListener listener;
    final boolean canAddToCart;

    SkuEnableTask(CartStateListener owner, boolean canAddToCart) {
        this.listener = owner;
        this.canAddToCart = canAddToCart;
    }

    @Override
    public final void run() {
        if (listener.fragment.isAdded()) {
            // 更新当前商品的加购状态
            if (listener.sku.equals(String.valueOf(listener.fragment.skuInfo.getSkuId()))) {
                listener.fragment.addCartButton.setEnabled(canAddToCart);
                listener.fragment.skuInfo.setCanAddToCart(canAddToCart);
            }
        }
    }
}
