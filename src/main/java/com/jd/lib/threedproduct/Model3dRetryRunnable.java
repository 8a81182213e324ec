/*
 * Shows error code 3 on the UI thread when loading the 3D model info fails, provided the
 * controller is still attached.
 */
package com.jd.lib.threedproduct;

final class Model3dRetryRunnable implements Runnable {
        final Model3dInfoCallback owner;

        Model3dRetryRunnable(Model3dInfoCallback owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            if (ProductArLoadingController.isAttached(owner.owner)) {
                owner.owner.showError(3);
            }
        }
    }
