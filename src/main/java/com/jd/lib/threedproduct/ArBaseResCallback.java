/*
 * Receives the result of the base-resource loading task for a ProductArLoadingController and turns
 * it into UI work. Success posts an ArBaseResReadyRunnable and failure posts an
 * ArBaseResRetryRunnable, both to the UI thread and both only while the controller is attached.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.loading.BaseTask;
import com.jingdong.corelib.utils.Log;

final class ArBaseResCallback implements BaseTask.TaskCallback {
        final ProductArLoadingController owner;

        ArBaseResCallback(ProductArLoadingController owner) {
            this.owner = owner;
        }

        @Override
        public final void onSuccess() {
            if (ProductArLoadingController.isAttached(owner)) {
                UiThreadUtil.runOnUiThread(new ArBaseResReadyRunnable(this));
            }

            // Logged outside the attachment check, so it appears even when the result is dropped.
            if (Log.D) {
                Log.d("threedproduct", "ArBaseResTask finished!");
            }
        }

        @Override
        public final void onFailure() {
            if (!ProductArLoadingController.isAttached(owner)) {
                return;
            }

            UiThreadUtil.runOnUiThread(new ArBaseResRetryRunnable(this));
        }
    }
