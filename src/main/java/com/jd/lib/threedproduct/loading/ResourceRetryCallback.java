/*
 * Calls the same static onResourceFinished as ResourceReadyCallback, so a retry finishes on the
 * same controller path.
 */
package com.jd.lib.threedproduct.loading;

// Resource finished callback
final class ResourceRetryCallback implements com.jd.lib.threedproduct.loading.FinishTask.FinishCallback {
    final Product3dLoadingController controller;

    ResourceRetryCallback(Product3dLoadingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFinish() {
        Product3dLoadingController.onResourceFinished(controller);
    }
}
