/*
 * Callback of the last task in the chain, so it does not call next(). It posts FinishRunnable to
 * dismiss the waiting dialog while the fragment is attached, and logs the end of the flow in debug
 * builds.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.loading.FinishTask;
import com.jingdong.corelib.utils.Log;

final class FinishListener implements FinishTask.FinishCallback {
    final ProductArLoadingController owner;
    FinishListener(ProductArLoadingController controller) {
        this.owner = controller;
    }
    @Override
    public void onFinish() {
        if (owner.host.isAdded()) {
            UiThreadUtil.runOnUiThread(new FinishRunnable(this));
        }
        if (Log.D) {
            Log.d("threedproduct", "AR BusinessFlow end!");
        }
    }
}
