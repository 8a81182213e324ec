/*
 * Handles the Model3dInfoTask result. On success it replaces the controller's SkuInfo with the
 * fetched one, advances the task chain, and tells the fragment on the UI thread that model info is
 * ready. On error it stops the chain and shows the network-error screen.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.loading.Model3dInfoTask;
import com.jd.lib.threedproduct.utils.UiThreadCompat;
import com.jingdong.corelib.utils.Log;

final class Model3dInfoListener implements Model3dInfoTask.Model3dInfoCallback {
    final Product3dLoadingController owner;

    Model3dInfoListener(Product3dLoadingController product3dLoadingController) {
        this.owner = product3dLoadingController;
    }

    @Override
    public final void onSuccess(SkuInfo skuInfo) {
        // ModelSelectionListener later reads the model type from this replaced SkuInfo.
        this.owner.skuInfo = skuInfo;
        if (this.owner.taskManager != null) {
            this.owner.taskManager.next();
        }
        UiThreadUtil.runOnUiThread(new ViewReadyTask(this));
        if (Log.D) {
            Log.d("threedproduct", "Model3dInfoTask finished!");
        }
    }

    @Override
    public final void onError(String message) {
        new Exception(message);
        if (this.owner.taskManager != null) {
            this.owner.taskManager.stop();
        }
        UiThreadCompat.runOnUiThread(new ErrorViewTask(owner, -1001));
    }
}
