/*
 * Stores in the private "jd_threed" preferences whether the mobile-data prompt should appear, and
 * shows that prompt by posting a DataDialogTask to the activity's UI thread.
 */
package com.jd.lib.threedproduct.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Describe: 流量提示对话框的设置与显示
 */

public final class MobileDataPrefs {

    private static String firstPermissionKey = "KEY_FIRST_PERMISSION_REQUEST";

    public static boolean shouldShowMobileDataDialog(Context context) {
        // The flag defaults to true, so the dialog shows until it is disabled.
        SharedPreferences pref = context.getSharedPreferences("jd_threed", Context.MODE_PRIVATE);
        return pref.getBoolean("SHOW_USE_MOBILE_DATA_DIALOG", true);
    }

    public static void disableMobileDataDialog(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("jd_threed", Context.MODE_PRIVATE).edit();
        editor.putBoolean("SHOW_USE_MOBILE_DATA_DIALOG", false);
        // commit writes synchronously, so a read right after this sees false.
        editor.commit();
    }

    /**
     * 显示流量提示对话框
     */
    public static void showMobileDataDialog(
            Activity activity, long fileSize, boolean shouldPauseOnExit, DialogCallback callback) {
        // With a null activity nothing is shown and the callback is never called;
        // shouldPauseOnExit is handed to the dialog as its cancelable argument.
        if (activity != null) {
            activity.runOnUiThread(
                    new DataDialogTask(fileSize, activity, shouldPauseOnExit, callback));
        }
    }

    public interface DialogCallback {
        void onConfirm(boolean checked);
        void onCancel();
    }

}
