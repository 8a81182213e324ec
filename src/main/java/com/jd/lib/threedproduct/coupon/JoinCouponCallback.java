/*
 * Handles the claim request sent when the gift-box animation ends. Either outcome then queries
 * promotion info for joinInfo.skuId: success passes the join result to JoinActiveGoodsCallback,
 * and failure goes to PromotionGoodsCallback. Those callbacks read this object's fields to build
 * and show the list dialog.
 */
package com.jd.lib.threedproduct.coupon;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.jd.lib.threedproduct.api.ProductApi;
import com.jd.lib.threedproduct.coupon.model.JoinActiveResult;
import com.jd.lib.threedproduct.utils.ActivityResponseHandler;
import com.jingdong.common.BaseActivity;

/**
 * 立即领取请求
 */
final class JoinCouponCallback extends ActivityResponseHandler<JoinActiveResult>
{
    final CouponController controller;
    final CouponInfo.JoinInfo joinInfo;
    final Fragment fragment;
    final BaseActivity activity;
    final CouponListView.CouponListListener listener;

    /**
     * The first activity goes to the superclass response handler; listActivity is the host the
     * dialog attaches to.
     */
    JoinCouponCallback(CouponController controller, Activity activity, CouponInfo.JoinInfo joinInfo, Fragment fragment, BaseActivity listActivity, CouponListView.CouponListListener listener)
    {
        super(activity);
        this.controller = controller;
        this.joinInfo = joinInfo;
        this.fragment = fragment;
        this.activity = listActivity;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(JoinActiveResult result)
    {
        ProductApi.requestPromotionInfo(joinInfo.skuId, new JoinActiveGoodsCallback(this, result));
    }

    @Override
    public final void onFailed()
    {
        // A failed claim still leads to a list dialog with promotion goods only and no coupons.
        ProductApi.requestPromotionInfo(joinInfo.skuId, new PromotionGoodsCallback(this));
    }

}
