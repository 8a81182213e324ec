/*
 * Calls presentAr on the controller from the UI thread once the network check starts, and skips it
 * if the controller has detached in the meantime.
 */
package com.jd.lib.threedproduct;

final class ArPresentRunnable implements Runnable {
        final ArLoadCallback owner;

        ArPresentRunnable(ArLoadCallback owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            if (ProductArLoadingController.isAttached(owner.owner)) {
                owner.owner.presentAr();
            }
        }
    }
