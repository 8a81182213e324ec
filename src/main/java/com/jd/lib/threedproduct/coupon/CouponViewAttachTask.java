/*
 * Puts a new CouponListView over the fragment's content. It removes any list already attached
 * under the coupon_view id, adds a fresh one and fills it with coupons and promotion goods. It
 * then fades the background from transparent to half-black over 500 ms and, when animate is set,
 * slides the inner layout down in. Nothing happens when the fragment view is null or not a
 * ViewGroup.
 */
package com.jd.lib.threedproduct.coupon;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.jd.lib.threedproduct.R;
import com.jd.lib.threedproduct.coupon.model.PromotionGoods;
import com.jingdong.common.BaseActivity;
import com.jingdong.jdsdk.JdSdk;

import java.util.ArrayList;

final class CouponViewAttachTask implements Runnable
{
    final Fragment fragment;
    final BaseActivity activity;
    final ArrayList<CouponInfo> coupons;
    final ArrayList<PromotionGoods> promotionGoods;
    final boolean animate;
    final CouponListView.CouponListListener listener;

    CouponViewAttachTask(Fragment fragment, BaseActivity activity, ArrayList<CouponInfo> coupons, ArrayList<PromotionGoods> promotionGoods, boolean animate, CouponListView.CouponListListener listener)
    {
        this.fragment = fragment;
        this.activity = activity;
        this.coupons = coupons;
        this.promotionGoods = promotionGoods;
        this.animate = animate;
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        final View fragmentView = fragment.getView();
        if (fragmentView instanceof ViewGroup)
        {
            //add CouponListView
            final ViewGroup parent = (ViewGroup) fragmentView;
            // Removing the old list first keeps at most one list attached, so repeated runs do not
            // stack dialogs.
            final CouponListView oldListView = fragmentView.findViewById(R.id.coupon_view);
            if (oldListView != null)
            {
                parent.removeView(oldListView);
            }
            final CouponListView listView = new CouponListView(activity);
            // The next run looks up this id to find and remove this view.
            listView.setId(R.id.coupon_view);
            parent.addView(listView);

            listView.showCoupons(coupons, promotionGoods);

            final View pageLayout = listView.findViewById(R.id.layout_coupon);

            //背景渐变
            ValueAnimator anim = ObjectAnimator.ofInt(listView, "backgroundColor", JdSdk.getInstance().getApplication().getResources().getColor(android.R.color.transparent), JdSdk.getInstance().getApplication().getResources().getColor(R.color.black_alpha_50_percent));
            anim.setEvaluator(new ArgbEvaluator());
            anim.setDuration(500).start();
            // If the list has no layout_coupon, or animate is false, only the background fades.
            if (animate && pageLayout != null)
            {
                pageLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_down_in));
            }
            listView.listener = listener;
        }
    }
}
