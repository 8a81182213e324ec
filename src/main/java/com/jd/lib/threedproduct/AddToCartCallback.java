/*
 * Reacts to selection events from the 3D cart component. A selection asks the owning fragment to
 * refresh its cart. A deselection sends a tracking event that carries the item id.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.arvr.threedproduct.cart.SelectionCallback;
import com.jd.lib.threedproduct.tracking.TrackingHelper;

final class AddToCartCallback extends SelectionCallback {
    final CollocationFragment owner;

    AddToCartCallback(CollocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelected(String spuId) {
        this.owner.refreshCart();
    }

    @Override
    public final void onDeselected(String spuId) {
        TrackingHelper.sendEvent(owner, "Productdetail_3DMain_Addtocart", spuId);
    }
}
