/*
 * Passes SceneDownloadTask events to Product3dLoadingController. It folds scene progress into the
 * controller's combined progress, signals sceneListener.onReady on finish or complete, and reports
 * download errors under code -1001.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.api.DownloadInfo;

import java.util.Iterator;

// Scene download callback for SceneDownloadTask
final class SceneLoadCallback extends SceneDownloadTask.SceneDownloadListener {
    final Product3dLoadingController controller;

    SceneLoadCallback(Product3dLoadingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFinished() {
        if (controller.sceneListener != null) {
            controller.sceneListener.onReady();
        }
    }

    @Override
    public final void onProgress(int progress) {
        int i;
        // Progress is ignored unless the controller expects at least one scene.
        if (controller.sceneCount <= 0) {
            return;
        }
        // The scene share is scaled by the divisor. For example, 80 with a divisor of 2 stores 40
        // under the key "Scene".
        controller.progressMap.put("Scene", progress / controller.progressDivisor);
        if (controller.progressCallback != null) {
            // Overall progress is the sum of all parts
            i = 0;
            Iterator<Integer> iterator = controller.progressMap.values().iterator();
            while (iterator.hasNext()) {
                int value = iterator.next().intValue();
                i = i + value;
            }
            controller.progressCallback.onProgress(i);
        }
    }

    @Override
    public final void onComplete(DownloadInfo downloadInfo, boolean z) {
        // onReady is signalled from both onFinished and onComplete.
        if (controller.sceneListener != null) {
            controller.sceneListener.onReady();
        }
    }

    @Override
    public final void onError(String str) {
        // Scene download failures use code -1001, which keeps them apart from the -1002 used for
        // scene model load failures.
        Product3dLoadingController.reportLoadError(controller, -1001, new Exception(str));
    }
}
