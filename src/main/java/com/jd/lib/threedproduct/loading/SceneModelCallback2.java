/*
 * Passes scene model load results to Product3dLoadingController. Success signals
 * sceneListener.onReady, and failure reports code -1002.
 */
package com.jd.lib.threedproduct.loading;

final class SceneModelCallback2 implements SceneModelLoadTask.SceneLoadListener {
    final Product3dLoadingController controller;

    SceneModelCallback2(Product3dLoadingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLoaded(String str) {
        if (controller.sceneListener != null) {
            controller.sceneListener.onReady();
        }
    }

    @Override
    public final void onLoadFailed(String str, int errorCode) {
        // The loader's error code is carried only in the exception message.
        Product3dLoadingController.reportLoadError(controller, -1002, new Exception("Product3dLoadingController scene model load failed: " + errorCode));
    }
}
