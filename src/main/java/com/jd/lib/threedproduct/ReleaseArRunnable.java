/*
 * Calls the controller's static releaseAr on the UI thread after AR initialization fails, and
 * skips it once the controller has detached.
 */
package com.jd.lib.threedproduct;

final class ReleaseArRunnable implements Runnable {
        final TryInitArCallback owner;

        ReleaseArRunnable(TryInitArCallback owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            if (ProductArLoadingController.isAttached(owner.owner)) {
                ProductArLoadingController.releaseAr(owner.owner);
            }
        }
    }
