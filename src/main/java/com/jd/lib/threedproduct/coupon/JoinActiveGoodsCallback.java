/*
 * Second step after a successful claim request: it loads the SKU's promotion goods and shows the
 * coupon list dialog with them. Claimed coupons are converted only when the join result reports
 * success and has a list; otherwise coupons stay null and the dialog shows goods only. If the
 * goods request fails, it falls back to the coupon list alone; with no usable join result either,
 * it shows an error toast and dismisses the 3D gift box.
 */
package com.jd.lib.threedproduct.coupon;

import com.jd.lib.threedproduct.R;
import com.jd.lib.threedproduct.coupon.model.CouponDataConvert;
import com.jd.lib.threedproduct.coupon.model.JoinActiveResult;
import com.jd.lib.threedproduct.coupon.model.PromotionGoods;
import com.jd.lib.threedproduct.coupon.model.PromotionGoodsRespond;
import com.jd.lib.threedproduct.utils.ObjectResponseHandler;
import com.jingdong.jdsdk.JdSdk;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.ArrayList;

final class JoinActiveGoodsCallback extends ObjectResponseHandler<PromotionGoodsRespond>
{
    final JoinCouponCallback parent;
    final JoinActiveResult result;

    JoinActiveGoodsCallback(JoinCouponCallback parent, JoinActiveResult result)
    {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void onSuccess(PromotionGoodsRespond respond)
    {
        // The goods list is passed on as returned; the coupon list is built separately from the
        // join result below.
        ArrayList<PromotionGoods> promotionGoods = respond.getPromotionGoodsList();

        ArrayList<CouponInfo> coupons = null;
        if (result != null && result.success && result.joinActiveList != null)
        {
            // Coupons that failed to be claimed are kept in the converted list, so the dialog
            // shows them along with the claimed ones.
            coupons = CouponDataConvert.convertCouponData(result);
        }
        //显示优惠券列表，包括失败的优惠券
        CouponListView.showCouponListWithGoods(parent.fragment, parent.activity, coupons, promotionGoods, parent.listener, true);
    }

    @Override
    public final void onError(Exception e)
    {
        if (result != null && result.success && result.joinActiveList != null)
        {
            final ArrayList<CouponInfo> coupons = CouponDataConvert.convertCouponData(result);
            //显示优惠券列表，包括失败的优惠券
            CouponListView.showCouponList(parent.fragment, parent.activity, coupons, parent.listener, true);
        } else
        {
            // The toast uses the controller's activity, which is reached through the parent
            // callback.
            ToastUtils.showToastInCenter(parent.controller.activity, (byte) 1,
                    JdSdk.getInstance().getApplicationContext().getResources().getString(R.string.request_requirable_coupon_failed), 0);
            if (parent.controller.coupon3DView != null)
            {
                // With nothing to show, dismissing the gift box ends the flow after the animation.
                parent.controller.coupon3DView.dismiss3DCoupon();
            }
        }
    }
}
