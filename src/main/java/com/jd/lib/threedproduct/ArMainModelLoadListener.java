/*
 * Forwards the main model load result to the main thread: success posts MainModelLoadedRunnable
 * and failure posts ModelLoadFailedRunnable. Neither path checks the fragment here, because the
 * posted runnables check isAdded() when they run. The load duration and the failure code are not
 * used.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.loading.MainModelLoadTask;
import com.jingdong.corelib.utils.Log;

final class ArMainModelLoadListener implements MainModelLoadTask.MainModelLoadListener {
    final ProductArLoadingController owner;
    ArMainModelLoadListener(ProductArLoadingController controller) {
        this.owner = controller;
    }
    @Override
    public void onLoaded(long duration) {
        UiThreadUtil.runOnUiThread(new MainModelLoadedRunnable(this));
        if (Log.D) {
            Log.d("threedproduct", "MainModelLoadTask finished!");
        }
    }

    @Override
    public void onLoadFailed(int code) {
        UiThreadUtil.runOnUiThread(new ModelLoadFailedRunnable(this));
    }
}
