/*
 * Adapts the engine's coupon callback to the surface view's own coupon callback. It forwards
 * coupon clicks and the end of the coupon animation, and skips both while no callback is set.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.frostfire.ThreedView;

final class CouponCallbackAdapter implements ThreedView.ThreedCouponCallback {
    private final ThreedSurfaceView owner;

    CouponCallbackAdapter(ThreedSurfaceView threedSurfaceView) {
        owner = threedSurfaceView;
    }

    @Override
    public void onClickCoupon() {
        if (owner.mThreedCouponCallback != null) {
            owner.mThreedCouponCallback.onCouponClicked();
        }
    }

    @Override
    public void onCouponPlayEnd() {
        if (owner.mThreedCouponCallback != null) {
            owner.mThreedCouponCallback.onCouponPlayEnd();
        }
    }
}
