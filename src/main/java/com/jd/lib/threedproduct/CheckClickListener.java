/*
 * Toggles the prompt dialog's check box on each click and reports the resulting state as a
 * tracking event.
 */
package com.jd.lib.threedproduct;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jd.lib.threedproduct.tracking.TrackingHelper;

final class CheckClickListener implements View.OnClickListener {
    private final PromptDialog dialog;
    /**
     * The Context.
     */
    private final Context context;

    CheckClickListener(PromptDialog promptDialog, Context context) {
        dialog = promptDialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (dialog.checked) {
            dialog.checkBox.setChecked(false);
        } else {
            dialog.checkBox.setChecked(true);
        }
        // The flag flips after the box is set, so both end up showing the new state; the event
        // then sends 1 when now checked and 0 when not. The context must be an Activity, or the
        // cast below throws.
        dialog.checked = !dialog.checked;
        TrackingHelper.trackActivityEvent((Activity) context, "Productdetail_3DMain_LoadRemind", String.valueOf(dialog.checked ? 1 : 0));
    }
}
