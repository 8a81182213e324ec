/*
 * Closes the model list dialog, with a tracking event, when the back key is reported.
 */
package com.jd.lib.threedproduct;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jd.lib.threedproduct.tracking.TrackingHelper;

final class ModelListKeyListener implements DialogInterface.OnKeyListener {
    private final ModelListDialog owner;

    ModelListKeyListener(ModelListDialog listDialog) {
        owner = listDialog;
    }

    /**
     * Dismisses the dialog when the back key is pressed
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TrackingHelper.trackDialogEvent(owner, "ARealBuy_ProductListClose");
            owner.dismiss();
        }
        // Returning false leaves the key unconsumed, so the dialog's default key handling still
        // receives it.
        return false;
    }
}
