/*
 * Serves the background availability check. onClose does nothing. onStateChanged shows or hides
 * the coupon button and, when showing it, re-anchors it above the AR button if that button is
 * visible, or above the bottom layout otherwise.
 */
package com.jd.lib.threedproduct.coupon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jd.lib.threedproduct.R;
import com.jingdong.jdsdk.JdSdk;

/**
 * CouponListView -> onStateChanged 回调，显示隐藏领优惠券按钮
 */
final class CouponVisibilityListener implements CouponListView.CouponListListener
{
    final CouponController controller;

    CouponVisibilityListener(CouponController controller)
    {
        this.controller = controller;
    }

    /**
     * This check opens no dialog (showList is false), so there is never a close to handle.
     */
    @Override
    public final void onClose()
    {

    }

    @Override
    public final void onStateChanged(boolean hasCoupon)
    {
        if (controller.couponButton != null)
        {
            // GONE rather than INVISIBLE, so a hidden button takes up no space in the layout.
            controller.couponButton.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
            if (hasCoupon)
            {
                final View fragmentView = controller.fragment.getView();
                if (fragmentView != null)
                {
                    // The visibility of btn_ar in the fragment view decides which anchor and
                    // bottom margin the coupon button gets.
                    View arButton = fragmentView.findViewById(R.id.btn_ar);
                    if (arButton.getVisibility() == View.VISIBLE)
                    {
                        // The new params replace the old ones entirely, so only the ABOVE rule, a
                        // left margin of ldp_15 and a bottom margin of ldp_10 remain. The rule
                        // only takes effect when the button's parent is a RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        layoutParams.addRule(RelativeLayout.ABOVE, R.id.btn_ar);
                        layoutParams.setMargins(JdSdk.getInstance().getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.ldp_15), 0, 0, JdSdk.getInstance().getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.ldp_10));
                        controller.couponButton.setLayoutParams(layoutParams);
                    } else
                    {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        // Without a visible AR button, the coupon button sits above bottomLayout
                        // with a larger bottom margin, ldp_15 instead of ldp_10.
                        layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottomLayout);
                        layoutParams.setMargins(JdSdk.getInstance().getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.ldp_15), 0, 0, JdSdk.getInstance().getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.ldp_15));
                        controller.couponButton.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }
}
