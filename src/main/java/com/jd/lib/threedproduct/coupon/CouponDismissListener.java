/*
 * Listener for the list dialog opened from the coupon button. Closing the dialog removes the 3D
 * gift box, runs the availability check again and clears the playing flag. Every state report
 * re-enables the button, and a report with no coupons also clears the playing flag.
 */
package com.jd.lib.threedproduct.coupon;

final class CouponDismissListener implements CouponListView.CouponListListener
{
    final CouponController controller;

    CouponDismissListener(CouponController controller)
    {
        this.controller = controller;
    }

    /**
     * 点击关闭按钮回调
     */
    @Override
    public final void onClose()
    {
        if (controller.coupon3DView != null)
        {
            controller.coupon3DView.dismiss3DCoupon();
        }
        // Runs the availability check again, so the button's visibility follows what can still be
        // claimed after the dialog closes.
        controller.showCouponList();
        if (controller.fragment != null)
        {
            controller.fragment.setCouponPlaying(false);
        }
    }

    /**
     * 恢复领优惠券按钮
     */
    @Override
    public final void onStateChanged(boolean hasCoupon)
    {
        controller.couponButton.setEnabled(true);
        if (!hasCoupon && controller.fragment != null)
        {
            controller.fragment.setCouponPlaying(false);
        }
    }
}
