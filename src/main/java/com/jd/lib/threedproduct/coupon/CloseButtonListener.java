/*
 * Passes a close-button click on to the list view's onClickClose, so all close handling stays in
 * CouponListView.
 */
package com.jd.lib.threedproduct.coupon;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener
{
    final CouponListView view;

    CloseButtonListener(CouponListView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        view.onClickClose();
    }

}
