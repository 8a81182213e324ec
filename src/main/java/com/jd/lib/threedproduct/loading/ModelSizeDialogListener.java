/*
 * Forwards the mobile-data size dialog's result to a NetworkCheckTask's listener as onCancel or
 * onConfirm. If the user confirmed with the option selected, that choice is first saved through
 * MobileDataPrefs.disableMobileDataDialog with the application context.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.utils.MobileDataPrefs;
import com.jingdong.jdsdk.JdSdk;

final class ModelSizeDialogListener implements MobileDataPrefs.DialogCallback {
    
    final NetworkCheckTask task;

    ModelSizeDialogListener(NetworkCheckTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel() {
        if (task.listener != null) {
            task.listener.onCancel();
        }
    }

    @Override
    public final void onConfirm(boolean selected) {
        if (selected) {
            MobileDataPrefs.disableMobileDataDialog(JdSdk.getInstance().getApplicationContext());
        }
        if (task.listener != null) {
            task.listener.onConfirm();
        }
    }
}
