/*
 * Forwards a click on the prompt dialog's cancel button to the cancel listener stored on the
 * dialog, and does nothing while none is set.
 */
package com.jd.lib.threedproduct;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private final PromptDialog dialog;

    CancelClickListener(PromptDialog promptDialog) {
        dialog = promptDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onClick(v);
        }
    }
}
