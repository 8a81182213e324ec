/*
 * Handles the result of the AR initialization attempt. On success it first advances the business
 * flow on the calling thread and then posts an OpenProduct3dActivityRunnable to the UI thread. On
 * failure it posts a ReleaseArRunnable instead. Both steps are skipped once the controller is
 * detached.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.loading.BaseTask;
import com.jingdong.corelib.utils.Log;

final class TryInitArCallback implements BaseTask.TaskCallback {
        final ProductArLoadingController owner;

        TryInitArCallback(ProductArLoadingController owner) {
            this.owner = owner;
        }

        @Override
        public final void onSuccess() {
            if (ProductArLoadingController.isAttached(owner)) {
                if (owner.businessFlow != null) {
                    owner.businessFlow.next();
                }

                UiThreadUtil.runOnUiThread(new OpenProduct3dActivityRunnable(this));
            }

            // Logged even when the result is dropped because the controller has detached.
            if (Log.D) {
                Log.d("threedproduct", "TryInitArTask finished!");
            }
        }

        @Override
        public final void onFailure() {
            if (!ProductArLoadingController.isAttached(owner)) {
                return;
            }

            UiThreadUtil.runOnUiThread(new ReleaseArRunnable(this));
        }
    }
