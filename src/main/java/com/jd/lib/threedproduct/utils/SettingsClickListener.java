package com.jd.lib.threedproduct.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's screen in the system settings, where a permission refused for good can be
 * granted.
 */
final class SettingsClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    SettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package URI selects this app's details screen, where the user can grant the
        // permission.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
