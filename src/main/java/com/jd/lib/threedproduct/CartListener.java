/*
 * Reads the cart count from a finished cart response and posts it to the owning fragment on the UI
 * thread.
 */
package com.jd.lib.threedproduct;

import android.app.Activity;

import com.jingdong.common.controller.ShoppingBaseController;
import com.jingdong.common.entity.cart.CartResponse;

final class CartListener extends ShoppingBaseController.ShoppingSingleListener {
    final CollocationFragment owner;

    CartListener(CollocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onEnd(CartResponse response) {
        super.onEnd(response);
        int cartCount = ShoppingBaseController.getCartNum(response);
        Activity activity = this.owner.getActivity();
        // Skips the update if there is no activity, the activity is finishing, or the fragment is
        // not added.
        if (activity != null && !activity.isFinishing() && this.owner.isAdded()) {
            activity.runOnUiThread(new CartCountUpdater(this, cartCount));
        }
    }
}
