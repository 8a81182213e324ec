package com.jd.lib.threedproduct;

/**
 * Shows error 3 when the network check reports offline.
 */
final class ArRetryRunnable2 implements Runnable {
        final ArLoadCallback owner;

        ArRetryRunnable2(ArLoadCallback owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            if (ProductArLoadingController.isAttached(owner.owner)) {
                owner.owner.showError(3);
            }
        }
    }
