/*
 * Handles the reply to the claimable-coupon request (type code 3). It converts the result into a
 * coupon list, shows the list dialog when asked, and tells the listener whether any coupons came
 * back. A successful reply with a non-empty converted list reports true. A null result, a null
 * canUseList, an empty converted list or a failed request all report false.
 */
package com.jd.lib.threedproduct.coupon;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.jd.lib.threedproduct.coupon.model.CanUseResult;
import com.jd.lib.threedproduct.coupon.model.CouponDataConvert;
import com.jd.lib.threedproduct.utils.ActivityResponseHandler;
import com.jingdong.common.BaseActivity;

import java.util.ArrayList;

final class CanUseCouponCallback extends ActivityResponseHandler<CanUseResult>
{
    final CouponListView.CouponListListener listener;
    final boolean showList;
    final Fragment fragment;
    final BaseActivity activity;

    /**
     * The first activity goes to the superclass response handler, and listActivity is kept as the
     * host for the list dialog; CouponController passes the same BaseActivity for both.
     */
    CanUseCouponCallback(Activity activity, CouponListView.CouponListListener listener, boolean showList, Fragment fragment, BaseActivity listActivity)
    {
        super(activity);
        this.listener = listener;
        this.showList = showList;
        this.fragment = fragment;
        this.activity = listActivity;
    }

    @Override
    public final void onSuccess(CanUseResult result)
    {
        ArrayList<CouponInfo> coupons = null;
        if (result != null)
        {
            if (result.canUseList != null)
            {
                coupons = CouponDataConvert.convertCouponData(result);
            }
        }
        // The dialog is shown before the state is reported, and only when showList is true, which
        // happens only on the coupon-button tap.
        if (coupons != null && coupons.size() > 0)
        {
            //说明有可以领取的优惠券
            if (showList)
            {
                //显示优惠券列表框
                CouponListView.showCouponList(fragment, activity, coupons, listener, false);
            }
            if (listener != null)
            {
                listener.onStateChanged(true);
            }
        } else
        {
            if (listener != null)
            {
                listener.onStateChanged(false);
            }
        }
    }

    @Override
    public final void onFailed()
    {
        if (listener != null)
        {
            listener.onStateChanged(false);
        }
    }
}
