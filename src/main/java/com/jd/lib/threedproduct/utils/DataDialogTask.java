/*
 * Runs on the UI thread to show the mobile-data prompt with the download size in megabytes. It
 * wires the confirm and cancel buttons to listeners that read this task's activity and callback,
 * and records a tracking event for the prompt.
 */
package com.jd.lib.threedproduct.utils;

import android.app.Activity;

import com.jd.lib.threedproduct.PromptDialog;
import com.jd.lib.threedproduct.tracking.TrackingHelper;

final class DataDialogTask implements Runnable {

    final Activity activity;
    final long sizeBytes;
    final boolean cancelable;
    final MobileDataPrefs.DialogCallback callback;

    @Override
    public final void run() {
        // Whole mebibytes, truncated: 5,767,168 bytes is 5.5 MiB and shows as " 5M ".
        long sizeMb = sizeBytes / 1024L / 1024L;
        String msg = " " + sizeMb + "M ";
        PromptDialog dialog = new PromptDialog(activity, cancelable);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmListener(new DialogConfirmListener(this, dialog));
        dialog.setCancelListener(new DialogCancelListener(this, dialog));
        // The tracking call below still runs when the activity is finishing and the dialog is not
        // shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        TrackingHelper.track(activity, "Productdetail_3DMain_LoadExpo");
    }

    DataDialogTask(long sizeBytes, Activity activity, boolean cancelable, MobileDataPrefs.DialogCallback callback) {
        this.sizeBytes = sizeBytes;
        this.activity = activity;
        this.cancelable = cancelable;
        this.callback = callback;
    }
}
