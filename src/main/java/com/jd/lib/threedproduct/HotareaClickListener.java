/*
 * Sends a tracking event for each hotspot tap on the 3D model, tagged with the hotspot's id. Only
 * the id is reported, not the index.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.tracking.TrackingHelper;

class HotareaClickListener implements HotspotManager.HotareaListener {

    final ProductArCoreFragment owner;

    HotareaClickListener(ProductArCoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onHotspotSelected(int index, String id) {
        // 热区点击埋点
        TrackingHelper.sendFragmentEventWithParam(owner, "ARealBuy_ModelHotarea", id);
    }

    @Override
    public final void onIconSelected(int index) {
    }
}
