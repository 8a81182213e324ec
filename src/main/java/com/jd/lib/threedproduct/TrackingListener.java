/*
 * Sends a tracking event when a hotspot icon or a hotspot is selected. The icon event carries the
 * index, and the hotspot event carries the index and sku id joined by #, such as 2#123.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.tracking.TrackingHelper;

final class TrackingListener implements HotspotManager.HotareaListener {
    final CollocationFragment owner;

    TrackingListener(CollocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onIconSelected(int index) {
        TrackingHelper.sendEvent(owner, "Productdetail_3DMain_Icon", String.valueOf(index));
    }

    @Override
    public final void onHotspotSelected(int index, String skuId) {
        TrackingHelper.sendEvent(owner, "Productdetail_3DMain_Hotspot", index + "#" + skuId);
    }
}
