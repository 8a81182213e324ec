/*
 * Handles the result of the Huawei AR native-library task for a ProductArLoadingController.
 * Success advances the business flow directly on the calling thread, and failure posts a
 * HuaweiArRetryRunnable to the UI thread; both steps are skipped once the controller is detached.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.loading.HuaweiArNativeLibTask;
import com.jingdong.corelib.utils.Log;

final class HuaweiArLibCallback extends HuaweiArNativeLibTask.ArLibCallbackAdapter {
        final ProductArLoadingController owner;

        HuaweiArLibCallback(ProductArLoadingController owner) {
            this.owner = owner;
        }

        @Override
        public final void onSuccess() {
            if (ProductArLoadingController.isAttached(owner)) {
                if (owner.businessFlow != null) {
                    owner.businessFlow.next();
                }
            }

            // Logged even when the controller has detached.
            if (Log.D) {
                Log.d("threedproduct", "HuaweiArLibTask finished!");
            }
        }

        @Override
        public final void onFailure() {
            if (!ProductArLoadingController.isAttached(owner)) {
                return;
            }

            UiThreadUtil.runOnUiThread(new HuaweiArRetryRunnable(this));
        }
    }
