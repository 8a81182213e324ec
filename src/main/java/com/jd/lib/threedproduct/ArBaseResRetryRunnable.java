/*
 * Shows error code 3 on the UI thread when base-resource loading fails, but only if the controller
 * is still attached when the runnable finally runs.
 */
package com.jd.lib.threedproduct;

final class ArBaseResRetryRunnable implements Runnable {
        final ArBaseResCallback owner;

        ArBaseResRetryRunnable(ArBaseResCallback owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            if (ProductArLoadingController.isAttached(owner.owner)) {
                owner.owner.showError(3);
            }
        }
    }
