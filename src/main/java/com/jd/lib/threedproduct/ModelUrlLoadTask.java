package com.jd.lib.threedproduct;

import android.app.Activity;

import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.loading.FinishTask;

/**
 * Opens the model URL in an XView on the UI thread. Progress and completion arrive through
 * XViewCallback; its finish() runs the "task:finish" step added here, since the chain waits at
 * this step until the page reports 1.0.
 */
final class ModelUrlLoadTask implements Runnable {
    final Init3dViewListener owner;
    final SkuInfo skuInfo;
    final Activity activity;

    ModelUrlLoadTask(Init3dViewListener init3dViewListener, SkuInfo skuInfo, Activity activity) {
        this.owner = init3dViewListener;
        this.skuInfo = skuInfo;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String url = this.skuInfo.getModel().getUrl();
        this.owner.owner.taskManager.addTask(new FinishTask("task:finish", this.owner.owner.finishListener));
        ((Product3dActivity) this.activity).loadXView(url, new XViewCallback(this));
    }
}
