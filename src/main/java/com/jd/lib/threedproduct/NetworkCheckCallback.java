/*
 * Maps NetworkCheckTask outcomes onto the controller. A ready network or a confirmed warning
 * advances the task chain, and a cancelled warning finishes the activity. When the network is
 * offline or a warning is needed, it posts NetworkUselessTask or ShowWifiTipTask to the UI thread.
 * Those posts happen only while the fragment is still added.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.loading.NetworkCheckTask;

final class NetworkCheckCallback implements NetworkCheckTask.NetworkCheckListener {
    final Product3dLoadingController owner;

    NetworkCheckCallback(Product3dLoadingController product3dLoadingController) {
        this.owner = product3dLoadingController;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onOffline() {
        /*网络不可用*/
        if (owner.isAttached()) {
            UiThreadUtil.runOnUiThread(new NetworkUselessTask(this));
        }
    }

    @Override
    public final void onShowWarning() {
        if (owner.isAttached()) {
            UiThreadUtil.runOnUiThread(new ShowWifiTipTask(this));
        }
    }

    @Override
    public final void onReady() {
        if (this.owner.taskManager != null) {
            this.owner.taskManager.next();
        }
    }

    @Override
    public final void onCancel() {
        if ((owner.activity != null) && !owner.activity.isFinishing()) {
            owner.activity.finish();
        }
    }

    @Override
    public final void onConfirm() {
        if (this.owner.taskManager != null) {
            this.owner.taskManager.next();
        }
    }
}
