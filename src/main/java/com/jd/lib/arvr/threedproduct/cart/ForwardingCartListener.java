/*
 * Relays the dialog's selection events to the container fragment's listener. That listener is read
 * at call time, so events are dropped while it is null.
 */
package com.jd.lib.arvr.threedproduct.cart;

// 购物车选择监听适配器（转发选择事件）
final class ForwardingCartListener extends SelectionCallback {
    final CartContainerFragment host;

    ForwardingCartListener(CartContainerFragment host) { this.host = host; }

    @Override
    public final void onSelected(String skuId) {
        if (host.listener != null) {
            host.listener.onSelected(skuId);
        }
    }

    @Override
    public final void onDeselected(String skuId) {
        if (host.listener != null) {
            host.listener.onDeselected(skuId);
        }
    }
}
