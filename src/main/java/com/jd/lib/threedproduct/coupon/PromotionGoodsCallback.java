/*
 * Follows a failed claim request. On success it shows the coupon list dialog with promotion goods
 * only and coupons null, using the parent's fragment, activity and listener. On error it shows the
 * request-failed toast and dismisses the 3D gift box if the view exists.
 */
package com.jd.lib.threedproduct.coupon;

import com.jd.lib.threedproduct.R;
import com.jd.lib.threedproduct.coupon.model.PromotionGoods;
import com.jd.lib.threedproduct.coupon.model.PromotionGoodsRespond;
import com.jd.lib.threedproduct.utils.ObjectResponseHandler;
import com.jingdong.jdsdk.JdSdk;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.ArrayList;

final class PromotionGoodsCallback extends ObjectResponseHandler<PromotionGoodsRespond>
{
    final JoinCouponCallback parent;

    PromotionGoodsCallback(JoinCouponCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(PromotionGoodsRespond respond)
    {
        ArrayList<PromotionGoods> promotionGoods = respond.getPromotionGoodsList();
        // animate is true, so the dialog slides in just as it does on the path that has coupons.
        CouponListView.showCouponListWithGoods(parent.fragment, parent.activity, null, promotionGoods, parent.listener, true);
    }

    @Override
    public final void onError(Exception e)
    {
        ToastUtils.showToastInCenter(parent.controller.activity, (byte) 1,
                JdSdk.getInstance().getApplicationContext().getResources().getString(R.string.request_requirable_coupon_failed), 0);
        if (parent.controller.coupon3DView != null)
        {
            parent.controller.coupon3DView.dismiss3DCoupon();
        }
    }
}
