/*
 * Shows error code 3 on the UI thread for an ArConfigListener failure, after checking again that
 * the listener's controller is still attached.
 */
package com.jd.lib.threedproduct;

final class ArRetryRunnable implements Runnable {
        final ArConfigListener owner;

        ArRetryRunnable(ArConfigListener owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            if (ProductArLoadingController.isAttached(owner.owner)) {
                owner.owner.showError(3);
            }
        }
    }
