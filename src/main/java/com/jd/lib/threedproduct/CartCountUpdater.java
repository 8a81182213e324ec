/*
 * Applies a cart count, captured at construction, to the fragment reached through the listener's
 * owner.
 */
package com.jd.lib.threedproduct;

final class CartCountUpdater implements Runnable {
    final CartListener listener;
    final int cartNum;

    CartCountUpdater(CartListener listener, int cartNum) {
        this.listener = listener;
        this.cartNum = cartNum;
    }

    @Override
    public final void run() {
        CollocationFragment.updateCartCount(this.listener.owner, this.cartNum);
    }
}
