/*
 * After a model loads, updates the fragment on the UI thread. It refreshes the cart state for the
 * loaded SKU, hides the loader and shows the views.
 */
package com.jd.lib.threedproduct;

import android.view.View;

class ModelLoadSuccessTask implements Runnable {

    final ModelLoadListener listener;

    ModelLoadSuccessTask(ModelLoadListener owner) {
        this.listener = owner;
    }

    @Override
    public final void run() {
        if (listener.fragment.isAdded()) {
            listener.fragment.updateCartState(listener.fragment.detailModel.sku);
            if (listener.fragment.modelLoader != null) {
                listener.fragment.modelLoader.hideLoading();
            }

            // 显示视图
            listener.fragment.showViews();

            // If the loaded SKU equals the id of the product currently open (compared as text),
            // the extra detail panel is hidden. For any other product, its detail is shown.
            if (listener.fragment.detailModel.sku.equals(String.valueOf(listener.fragment.currentSku.getSkuId()))) {
                listener.fragment.productDetailLayout.setVisibility(View.GONE);
            } else {
                listener.fragment.showModelDetail();
            }
        }
    }
}
