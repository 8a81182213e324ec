/*
 * Forwards a click on the prompt dialog's confirm button to the confirm listener stored on the
 * dialog, and does nothing while none is set.
 */
package com.jd.lib.threedproduct;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    private final PromptDialog dialog;

    ConfirmClickListener(PromptDialog promptDialog) {
        dialog = promptDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onClick(v);
        }
    }
}
