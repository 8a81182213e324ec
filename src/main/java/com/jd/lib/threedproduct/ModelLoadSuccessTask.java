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
            ProductArCoreFragment.setCurrentSku(listener.fragment, listener.fragment.currentModel.sku);
            if (listener.fragment.modelLoader != null) {
                listener.fragment.modelLoader.hideProgress();
            }

            // 显示视图
            listener.fragment.showViews();

            if (listener.fragment.currentModel.sku.equals(String.valueOf(listener.fragment.currentSku.getSkuId()))) {
                listener.fragment.productDetailLayout.setVisibility(View.GONE);
            } else {
                listener.fragment.showModelDetail();
            }
        }
    }
}
