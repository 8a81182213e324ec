/*
 * Starts a coupon claim when the claim button is tapped. It builds the request body from the
 * coupon's JoinInfo and sends it, with a callback that keeps this listener so the reply can update
 * the same button.
 */
package com.jd.lib.threedproduct.coupon;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.threedproduct.utils.HttpRequests;

final class CouponClickListener implements View.OnClickListener {
    final CouponAdapter.CouponItemBinder binder;
    final CouponInfo info;
    final TextView button;

    CouponClickListener(CouponAdapter.CouponItemBinder binder, CouponInfo info, TextView button) {
        this.binder = binder;
        this.info = info;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        CouponInfo.JoinInfo coupon = info.joinInfo;
        HttpRequests.requestCoupon(HttpRequests.buildCouponJson(5, coupon), new ActiveCouponCallback(this, binder.adapter.activity, coupon));
    }
}
