/*
 * Sends a zoom tracking click when a scale gesture ends and a rotate click when a move ends, both
 * attributed to the owning fragment, which installs this listener only while resumed.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.tracking.TrackingHelper;

final class ZoomRotateListener implements ThreedSurfaceView.StatisticsHelper {

    final InteractiveMenuFragment owner;

    ZoomRotateListener(InteractiveMenuFragment interactiveMenuFragment) {
        owner = interactiveMenuFragment;
    }

    @Override
    public void onScaleEnd() {
        TrackingHelper.sendClick(owner, "Productdetail_3DMain_ZoomModel");
    }

    @Override
    public void onMoveEnd() {
        TrackingHelper.sendClick(owner, "Productdetail_3DMain_RotateModel");
    }
}
