/*
 * Handles the join-activity reply (type 4), which is requested once the gift-box files exist. It
 * works out whether the user has active joins, then asks for the SKU's promotion info so that
 * PromotionGoodsCheckCallback can decide on the 3D gift box. On failure it shows an error toast
 * and still checks promotions, with forceShow set to false.
 */
package com.jd.lib.threedproduct.coupon;

import android.app.Activity;

import com.jd.lib.threedproduct.R;
import com.jd.lib.threedproduct.api.ProductApi;
import com.jd.lib.threedproduct.coupon.model.JoinActiveResult;
import com.jd.lib.threedproduct.utils.ActivityResponseHandler;
import com.jingdong.jdsdk.JdSdk;
import com.jingdong.jdsdk.widget.ToastUtils;

/**
 * 请求相关活动信息
 */
final class JoinActiveCallback extends ActivityResponseHandler<JoinActiveResult>
{
    final CouponController controller;

    JoinActiveCallback(CouponController controller, Activity activity)
    {
        super(activity);
        this.controller = controller;
    }

    @Override
    public final void onSuccess(JoinActiveResult result)
    {
        // A null result, a null list or an empty list all give false; a list with two entries
        // gives true, which forces the gift box to show whatever the promotion reply says.
        boolean hasJoinActive = result != null && result.joinActiveList != null && result.joinActiveList.size() > 0;
        // Without skuInfo there is no SKU id to query, so the flow stops here and no gift box is
        // shown.
        if (controller.skuInfo != null)
        {
            //查询是否是活动商品，是活动商品在显示3D
            ProductApi.requestPromotionInfo(controller.skuInfo.getSkuId(),
                    new PromotionGoodsCheckCallback(controller, controller.activity, hasJoinActive));
        }
    }

    @Override
    public final void onFailed()
    {
        ToastUtils.showToastInCenter(controller.activity, (byte) 1,
                JdSdk.getInstance().getApplicationContext().getResources().getString(R.string.request_requirable_coupon_failed), 0);
        if (controller.skuInfo != null)
        {
            //查询是否是活动商品，是活动商品在显示3D
            ProductApi.requestPromotionInfo(controller.skuInfo.getSkuId(),
                    new PromotionGoodsCheckCallback(controller, controller.activity, false));
        }
    }
}
