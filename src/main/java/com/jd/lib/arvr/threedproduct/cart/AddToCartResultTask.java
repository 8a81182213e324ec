/*
 * Runs on the UI thread after an add-to-cart response. Only for result code 0 does it report the
 * added sku to the dialog's SelectionCallback. In every case, it tells a parent
 * CartContainerFragment, if there is one, that adding finished, passing the dialog's initial sku
 * rather than the sku that was added.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.support.v4.app.Fragment;

import com.jingdong.common.entity.cart.CartResponse;

final class AddToCartResultTask implements Runnable {
    final AddToCartListener listener;
    final CartResponse response;

    AddToCartResultTask(AddToCartListener listener, CartResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public final void run() {
        if(listener.fragment.listener != null && response.getResultCode() == 0) {
            listener.fragment.listener.onSelected(listener.skuId); // 通知添加到购物车成功事件，目前主要是为了让调用方获取选择的 skuId
        }
        Fragment parentFragment = listener.fragment.getParentFragment();
        if(parentFragment instanceof CartContainerFragment) {
            ((CartContainerFragment)parentFragment).onAddToCartFinished(listener.fragment.initialSkuId);
        }
    }
}
