/*
 * Shows error code 3 on the UI thread when the Huawei AR library fails to load, provided the
 * controller is still attached when the runnable runs.
 */
package com.jd.lib.threedproduct;

final class HuaweiArRetryRunnable implements Runnable {
        final HuaweiArLibCallback owner;

        HuaweiArRetryRunnable(HuaweiArLibCallback owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            if (ProductArLoadingController.isAttached(owner.owner)) {
                owner.owner.showError(3);
            }
        }
    }
