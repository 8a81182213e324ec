/*
 * Runs as the final "task:finish" step and posts RemoveViewTask to the UI thread, which takes the
 * loading screen down.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.loading.FinishTask;

final class RemoveViewListener implements FinishTask.FinishCallback {
    final Product3dLoadingController owner;

    RemoveViewListener(Product3dLoadingController product3dLoadingController) {
        this.owner = product3dLoadingController;
    }

    @Override
    public final void onFinish() {
        UiThreadUtil.runOnUiThread(new RemoveViewTask(this));
    }
}
