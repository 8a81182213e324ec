/*
 * Decides whether to show the 3D gift box once join and promotion info are known. The box needs an
 * existing 3D view and skuInfo, plus one of these: forceShow is set, the SKU has promotion goods,
 * or a box was shown before (animationPlayed). The coupon type's hundreds digit picks the pair of
 * zips. A CouponPlayListener receives the play events. onFailed follows the same path with only
 * forceShow to go on.
 */
package com.jd.lib.threedproduct.coupon;

import android.app.Activity;

import com.jd.lib.threedproduct.coupon.model.BackgroundListResponse;
import com.jd.lib.threedproduct.coupon.model.PromotionGoods;
import com.jd.lib.threedproduct.coupon.model.PromotionGoodsRespond;
import com.jd.lib.threedproduct.tracking.TrackingHelper;
import com.jd.lib.threedproduct.utils.ActivityResponseHandler;
import com.jd.lib.threedproduct.utils.ModelFiles;

import java.util.List;

final class PromotionGoodsCheckCallback extends ActivityResponseHandler<PromotionGoodsRespond>
{
    /**
     * True when JoinActiveCallback saw a non-empty join list.
     */
    final boolean forceShow;
    final CouponController controller;

    PromotionGoodsCheckCallback(CouponController controller, Activity activity, boolean forceShow)
    {
        super(activity);
        this.controller = controller;
        this.forceShow = forceShow;
    }

    @Override
    public final void onSuccess(PromotionGoodsRespond respond)
    {
        List<PromotionGoods> promotionGoods = respond.getPromotionGoodsList();
        // For example, forceShow false with two promotion goods gives true, and forceShow false
        // with a null or empty list gives false.
        boolean hasPromotion = forceShow || (promotionGoods != null && !promotionGoods.isEmpty());
        // animationPlayed lets a box that was shown once appear again on a later check, with
        // hasPromotion passed as false.
        if ((controller.animationPlayed || hasPromotion) && controller.coupon3DView != null && controller.skuInfo != null)
        {
            String zipPath1, zipPath2;
            // Integer division: type 105 gives 1 and uses the _11/_12 zips, type 210 gives 2, and
            // type 99 gives 0; every group other than 1 takes the _21/_22 zips.
            final int couponGroup = controller.skuInfo.getCouponType() / 100;
            if (couponGroup == 1)
            {
                zipPath1 = ModelFiles.modelItemPath("coupon_v744_11.zip");
                zipPath2 = ModelFiles.modelItemPath("coupon_v744_12.zip");
            } else
            {
                zipPath1 = ModelFiles.modelItemPath("coupon_v744_21.zip");
                zipPath2 = ModelFiles.modelItemPath("coupon_v744_22.zip");
            }
            BackgroundListResponse.Model model = controller.skuInfo.getModel();
            // Set before showing, so every later check on this controller shows the box again.
            controller.animationPlayed = true;
            if (hasPromotion)
            {
                // The exposure event is logged only when a promotion or an active join applies,
                // not on repeat showings.
                TrackingHelper.sendEvent(controller.fragment, "Productdetail_3DMain_CouponBoxExpo");
            }
            // The view receives whether a promotion applies, the chosen zip pair, the model's
            // getPwd value and the group number.
            controller.coupon3DView.show3DCoupon(hasPromotion, zipPath1, zipPath2, model.getPwd(), couponGroup, new CouponPlayListener(controller));
        }
    }

    @Override
    public final void onFailed()
    {
        // Without promotion info, only forceShow can make hasPromotion true; otherwise only a box
        // already played is shown again.
        boolean hasPromotion = this.forceShow;
        if ((controller.animationPlayed || hasPromotion) && controller.coupon3DView != null && controller.skuInfo != null)
        {
            String zipPath1, zipPath2;
            final int couponGroup = controller.skuInfo.getCouponType() / 100;
            if (couponGroup == 1)
            {
                zipPath1 = ModelFiles.modelItemPath("coupon_v744_11.zip");
                zipPath2 = ModelFiles.modelItemPath("coupon_v744_12.zip");
            } else
            {
                zipPath1 = ModelFiles.modelItemPath("coupon_v744_21.zip");
                zipPath2 = ModelFiles.modelItemPath("coupon_v744_22.zip");
            }
            BackgroundListResponse.Model model = controller.skuInfo.getModel();
            controller.animationPlayed = true;
            if (hasPromotion)
            {
                TrackingHelper.sendEvent(controller.fragment, "Productdetail_3DMain_CouponBoxExpo");
            }
            controller.coupon3DView.show3DCoupon(hasPromotion, zipPath1, zipPath2, model.getPwd(), couponGroup, new CouponPlayListener(controller));
        }
    }
}
