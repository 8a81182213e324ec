/*
 * Runs on the UI thread once the base resources have loaded. It tells the host in two calls,
 * loaded first and after-loaded second, then advances the controller's business flow if one
 * exists.
 */
package com.jd.lib.threedproduct;

final class ArBaseResReadyRunnable implements Runnable {
        final ArBaseResCallback owner;

        ArBaseResReadyRunnable(ArBaseResCallback owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            if (ProductArLoadingController.isAttached(owner.owner)) {
                owner.owner.host.onArBaseResLoaded();
                owner.owner.host.afterArBaseResLoaded();

                if (owner.owner.businessFlow != null) {
                    owner.owner.businessFlow.next();
                }
            }
        }
    }
