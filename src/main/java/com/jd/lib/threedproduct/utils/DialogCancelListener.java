package com.jd.lib.threedproduct.utils;

import android.view.View;

import com.jd.lib.threedproduct.PromptDialog;
import com.jd.lib.threedproduct.tracking.TrackingHelper;

final class DialogCancelListener implements View.OnClickListener {

    final PromptDialog dialog;
    final DataDialogTask parent;

    /**
     * The dialog is dismissed and the cancel tracked before the callback runs. The checkbox state
     * is not passed on.
     */
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        TrackingHelper.track(parent.activity, "Productdetail_3DMain_LoadCancel");
        if (parent.callback != null) {
            parent.callback.onCancel();
        }
    }

    DialogCancelListener(DataDialogTask parent, PromptDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
}
