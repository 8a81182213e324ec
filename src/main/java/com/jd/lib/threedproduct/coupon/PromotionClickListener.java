/*
 * Opens the product detail page for a promotion gift when its details button is tapped. It uses
 * the gift's sid and name and the adapter's activity, and tags the request with a fixed source
 * entity.
 */
package com.jd.lib.threedproduct.coupon;

import android.view.View;

import com.jd.lib.threedproduct.coupon.model.PromotionGoods;
import com.jingdong.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.jingdong.common.entity.SourceEntity;

final class PromotionClickListener implements View.OnClickListener {
    final CouponAdapter.PromotionItemBinder binder;
    final PromotionGoods goods;

    PromotionClickListener(CouponAdapter.PromotionItemBinder binder, PromotionGoods gift) {
        this.binder = binder;
        this.goods = gift;
    }

    @Override
    public final void onClick(View v) {
        // The source label is passed as-is, with null as the second argument.
        SourceEntity src = new SourceEntity("ar_core", null);
        DeeplinkProductDetailHelper.startProductDetail(binder.adapter.activity, goods.getSid(), goods.getNm(), src);
    }
}
