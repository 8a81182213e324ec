/*
 * Receives gift-box animation events from the 3D view. On start it marks the fragment as playing
 * and logs an event. On end it tells the view the play has finished and sends a claim request
 * (type 4) with the controller's joinInfo. The JoinCouponCallback for that request then shows the
 * coupon list with couponListCallback as its listener.
 */
package com.jd.lib.threedproduct.coupon;

import com.jd.lib.threedproduct.CollocationFragment;
import com.jd.lib.threedproduct.ThreedSurfaceView.CouponCallback;
import com.jd.lib.threedproduct.tracking.TrackingHelper;
import com.jd.lib.threedproduct.utils.HttpRequests;
import com.jingdong.common.BaseActivity;

import org.json.JSONObject;

final class CouponPlayListener implements CouponCallback
{
    final CouponController controller;

    CouponPlayListener(CouponController controller)
    {
        this.controller = controller;
    }

    /**
     * 开始播放礼物盒动画
     */
    @Override
    public final void onCouponStart()
    {
        if (controller.fragment != null)
        {
            controller.fragment.setCouponPlaying(true);
        }
        TrackingHelper.sendEvent(controller.fragment, "Productdetail_3DMain_CouponBox");
    }

    /**
     * 大礼盒动画播放完成，显示领取的优惠券列表
     */
    @Override
    public final void onCouponEnd()
    {
        // This listener is only created in PromotionGoodsCheckCallback, after that callback found
        // coupon3DView non-null.
        controller.coupon3DView.onCouponPlayEnd();
        //立即领取请求
        CollocationFragment fragment = controller.fragment;
        BaseActivity activity = controller.activity;
        CouponInfo.JoinInfo joinInfo = controller.joinInfo;
        CouponListView.CouponListListener listListener = controller.couponListCallback;
        JSONObject jsonParam = HttpRequests.buildCouponJson(4, joinInfo);
        // The controller's activity is passed twice: once as the handler activity and once as the
        // dialog host.
        HttpRequests.requestCoupon(jsonParam, new JoinCouponCallback(controller, activity, joinInfo, fragment, activity, listListener));
    }

}
