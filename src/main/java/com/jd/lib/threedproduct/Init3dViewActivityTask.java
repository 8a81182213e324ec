/*
 * Runs on the UI thread to build the 3D view in Product3dActivity from the given SkuInfo, then
 * tells the fragment the view is initialized and advances the task chain.
 */
package com.jd.lib.threedproduct;

import android.app.Activity;

import com.jd.lib.threedproduct.entity.SkuInfo;

final class Init3dViewActivityTask implements Runnable {
    final Init3dViewListener owner;
    final Activity activity;
    final SkuInfo skuInfo;

    Init3dViewActivityTask(Init3dViewListener init3dViewListener, Activity activity, SkuInfo skuInfo) {
        this.owner = init3dViewListener;
        this.activity = activity;
        this.skuInfo = skuInfo;
    }

    @Override
    public final void run() {
        ((Product3dActivity) this.activity).init3dView(this.skuInfo);
        if (this.owner.owner.fragment != null) {
            this.owner.owner.fragment.onViewInitialized();
        }
        // owner.owner is the Product3dLoadingController reached through the Init3dViewListener
        // that posted this task.
        if (this.owner.owner.taskManager != null) {
            this.owner.owner.taskManager.next();
        }
    }
}
