/*
 * Relays the config task's result to the controller. On finish it advances the task chain, but
 * only while the host fragment is still attached and a chain exists. On error it posts
 * ArRetryRunnable to the main thread, again only while the fragment is attached.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.loading.ArConfigTask;
import com.jingdong.corelib.utils.Log;

final class ArConfigListener implements ArConfigTask.ArConfigCallback {
    final ProductArLoadingController owner;
    ArConfigListener(ProductArLoadingController controller) {
        this.owner = controller;
    }
    @Override
    public void onFinished() {
        if (owner.host.isAdded()) {
            if (owner.businessFlow != null) {
                owner.businessFlow.next();
            }
        }

        if (Log.D) {
            Log.d("threedproduct", "ArConfigTask finished!");
        }
    }

    @Override
    public void onError() {
        if (owner.host.isAdded()) {
            UiThreadUtil.runOnUiThread(new ArRetryRunnable(this));
        }
    }
}
