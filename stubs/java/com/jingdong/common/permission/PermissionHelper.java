/*
 * Stand-in for the host app SDK's permission helper (com.jingdong.common.permission.PermissionHelper):
 * checks with the platform's checkSelfPermission and asks with requestPermissions (through the
 * support compat classes, which also serve API 21-22); the host page (BaseActivity) hands the
 * answer back through onRequestPermissionsResult, which tells the callback. UI thread only.
 */
package com.jingdong.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private static final SparseArray<PermissionResultCallBack> PENDING = new SparseArray<>();
    private static int nextRequestCode = 1;

    /**
     * Returns true (and calls onGranted) when all are granted; otherwise asks for the missing ones
     * and returns false. The bundle (caller details) and the flag change nothing here.
     */
    public static boolean hasGrantedPermissions(Activity activity, Bundle args, String[] permissions, boolean flag,
                                                PermissionResultCallBack callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return true;
        }
        int requestCode = nextRequestCode++;
        PENDING.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * Called by the host page with the platform's answer: onGranted when all are granted, onDenied
     * when one is refused, onCanceled when the request was interrupted (empty results).
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionResultCallBack callback = PENDING.get(requestCode);
        PENDING.remove(requestCode);
        if (callback == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        if (grantResults.length == 0) {
            callback.onCanceled();
        } else {
            callback.onGranted();
        }
    }

    public static class PermissionResultCallBack {
        public void onGranted() {
        }

        public void onDenied() {
        }

        public void onCanceled() {
        }

        public void onIgnored() {
        }

        public void onOpenSetting() {
        }
    }
}
