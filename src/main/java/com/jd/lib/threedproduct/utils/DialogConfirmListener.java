/*
 * Handles the prompt's confirm button: dismisses the dialog, records the confirm event, then tells
 * the callback whether the dialog's checkbox was ticked.
 */
package com.jd.lib.threedproduct.utils;

import android.view.View;

import com.jd.lib.threedproduct.PromptDialog;
import com.jd.lib.threedproduct.tracking.TrackingHelper;

final class DialogConfirmListener implements View.OnClickListener {

    final PromptDialog dialog;
    final DataDialogTask parent;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        TrackingHelper.track(parent.activity, "Productdetail_3DMain_LoadGo");
        if (parent.callback != null) {
            // The checkbox is read after dismiss, from the same dialog object.
            boolean isChecked = dialog.isChecked();
            parent.callback.onConfirm(isChecked);
        }
    }

    DialogConfirmListener(DataDialogTask parent, PromptDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
}
