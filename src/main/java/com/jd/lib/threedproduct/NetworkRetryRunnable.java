/*
 * Shows error code 3 on the UI thread when the network check reports the device offline, if the
 * controller is still attached.
 */
package com.jd.lib.threedproduct;

final class NetworkRetryRunnable implements Runnable {
        final ArLoadCallback owner;

        NetworkRetryRunnable(ArLoadCallback owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            if (ProductArLoadingController.isAttached(owner.owner)) {
                owner.owner.showError(3);
            }
        }
    }
