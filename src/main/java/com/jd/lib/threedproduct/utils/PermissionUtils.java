package com.jd.lib.threedproduct.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission requests of one page at a time: the page passes its
 * onRequestPermissionsResult to handleResult, which tells the listeners. A request made with a
 * rationale also watches for a permanent denial (no rationale is shown any more after a denial);
 * then a tip titled with the permission's name leads to the app's settings screen.
 */
public final class PermissionUtils {
    /**
     * One code for every request; handleResult ignores results with any other code.
     */
    private static final int REQUEST_CODE = 0x3d;

    /**
     * Static: one page at a time, and each new request replaces the earlier listeners.
     */
    private static PermissionResultListener resultListener;
    private static PermissionRequestListener requestListener;
    private static String permissionName;

    /** Told the answer for each requested permission. */
    public interface PermissionResultListener {
        void onPermissionGranted(String permission);

        void onPermissionDenied(String permission);
    }

    /** Told about a request made with requestPermissionWithRationale. */
    public interface PermissionRequestListener {
        /** After the answer has been handled. */
        void onPermissionFlowFinished();

        /** A permission is refused for good; showTip tells whether the settings tip was shown. */
        void onPermissionDeniedPermanently(boolean showTip);
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void setResultListener(PermissionResultListener listener) {
        resultListener = listener;
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionResultListener listener) {
        resultListener = listener;
        // A plain request clears the flow listener, so its denials can't bring up the settings
        // tip.
        requestListener = null;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * Asks for one permission; name is the title of the tip shown when the permission turns out
     * to be refused for good.
     */
    public static void requestPermissionWithRationale(Activity activity, String permission, String name,
                                                      PermissionRequestListener listener) {
        // resultListener is left as it is, so one set with setResultListener also hears this
        // request.
        requestListener = listener;
        permissionName = name;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Taken and cleared first, so the flow listener hears only the first result that arrives.
        PermissionRequestListener flowListener = requestListener;
        requestListener = null;
        // Bounded by both arrays. An empty result, as on an interrupted request, tells no one per
        // permission but still finishes the flow.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (resultListener != null) {
                    resultListener.onPermissionGranted(permissions[i]);
                }
                continue;
            }
            if (resultListener != null) {
                resultListener.onPermissionDenied(permissions[i]);
            }
            // A denial with no rationale to show counts as permanent; the tip and the callback
            // follow for each such permission.
            if (flowListener != null && !shouldShowRationale(activity, permissions[i])) {
                showSettingsTip(activity);
                flowListener.onPermissionDeniedPermanently(true);
            }
        }
        if (flowListener != null) {
            // Called once, after every permission was handled, whether granted or not.
            flowListener.onPermissionFlowFinished();
        }
    }

    private static void showSettingsTip(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(permissionName)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new SettingsClickListener(activity))
                .show();
    }
}
