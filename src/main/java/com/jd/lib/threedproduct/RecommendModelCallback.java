/*
 * Result callback of the recommended model list request. A loaded list is stored on the host even
 * if the fragment has detached, and then the UI refresh and the chain advance move to the main
 * thread. A failure advances the chain directly on the calling thread, so loading continues
 * without recommendations.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.coupon.model.ARModel;
import com.jd.lib.threedproduct.loading.ModelListTask;

import java.util.ArrayList;

final class RecommendModelCallback implements ModelListTask.ModelListCallback {
    final RecommendModelTask owner;
    RecommendModelCallback(RecommendModelTask task) {
        this.owner = task;
    }
    @Override
    public void onLoaded(ArrayList<ARModel> models) {
        owner.owner.host.setModelList(models);
        if (owner.owner.host.isAdded()) {
            UiThreadUtil.runOnUiThread(new RecommendLoadedRunnable(this));
        }
    }

    @Override
    public void onFailed() {
        if (owner.owner.host.isAdded()) {
            if (this.owner.owner.businessFlow != null) {
                this.owner.owner.businessFlow.next();
            }

        }
    }
}
