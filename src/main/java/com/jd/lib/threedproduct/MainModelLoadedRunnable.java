package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.util.ArSupportUtils;
import com.jd.lib.threedproduct.tracking.TrackingHelper;

/**
 * On success it enables photo mode, resumes the AR view, and swaps loading for the normal views.
 * It schedules help after 3000 ms when it has not been shown yet, then advances the flow.
 */
final class MainModelLoadedRunnable implements Runnable {
    final ArMainModelLoadListener owner;
    MainModelLoadedRunnable(ArMainModelLoadListener listener) {
        this.owner = listener;
    }
    @Override
    public void run() {
        if (owner.owner.host.isAdded()) {
            owner.owner.host.setPhotoModeActive(true);
            Irr3dView view = owner.owner.host.getArView();
            if (view != null) {
                view.onResume();
            }

            owner.owner.hideLoading();
            owner.owner.host.showViews();

            ArSupportUtils.prepare();
            if (ArSupportUtils.shouldShowArHelp()) {
                owner.owner.delayHandler.postDelayed(new ShowModelRunnable(this), 3000);
            }
            if (owner.owner.businessFlow != null) {
                owner.owner.businessFlow.next();
            }

            owner.owner.host.setStatisticsHelper();

            TrackingHelper.trackEvent(owner.owner.host, "ARealBuy_EnterModelSuccess");
        }
    }
}
