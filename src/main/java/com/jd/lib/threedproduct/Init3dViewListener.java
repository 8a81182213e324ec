/*
 * Runs when the "task:init_3dview" FinishTask is reached and chooses how the 3D view is built from
 * the SkuInfo cached in DataCache under the current sku id. Model types 0 and 2 go through
 * Init3dViewActivityTask, which builds the view in the activity; every other type goes through
 * ModelUrlLoadTask, which loads the model URL. Either task is posted only while the activity is a
 * live Product3dActivity.
 */
package com.jd.lib.threedproduct;

import android.app.Activity;

import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.loading.DataCache;
import com.jd.lib.threedproduct.loading.FinishTask;
import com.jd.lib.threedproduct.utils.UiThreadCompat;

final class Init3dViewListener implements FinishTask.FinishCallback {
    final Product3dLoadingController owner;

    Init3dViewListener(Product3dLoadingController product3dLoadingController) {
        this.owner = product3dLoadingController;
    }

    @Override
    public final void onFinish() {
        // The cache is keyed by the sku id's string form, not by the number itself.
        SkuInfo skuInfo = DataCache.getInstance().skuInfoMap.get(String.valueOf(this.owner.skuInfo.getSkuId()));
        if ((skuInfo != null) && (skuInfo.getModel() != null)) {
            if ((skuInfo.getModel().getType() != 0) && (skuInfo.getModel().getType() != 2)) {
                Activity activity = owner.activity;
                if ((activity != null) && !activity.isFinishing() && (activity instanceof Product3dActivity)) {
                    activity.runOnUiThread(new ModelUrlLoadTask(this, skuInfo, activity));
                }
            } else {
                Activity activity = this.owner.activity;
                if ((activity != null) && !activity.isFinishing() && (activity instanceof Product3dActivity)) {
                    activity.runOnUiThread(new Init3dViewActivityTask(this, activity, skuInfo));
                }
            }
        } else {
            /* 拿不到skuInfo或其模型 */
            new Exception("Init3dViewTaskListener onCompleted, but skuInfo == null || skuInfo.getModel() == null");
            // A missing SkuInfo or model stops the chain and shows the network-error screen
            // through code -1001.
            if (this.owner.taskManager != null) {
                this.owner.taskManager.stop();
            }
            UiThreadCompat.runOnUiThread(new ErrorViewTask(owner, -1001));
        }
    }
}
