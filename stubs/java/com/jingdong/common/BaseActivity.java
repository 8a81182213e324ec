/*
 * Stand-in for the host app SDK's base page (com.jingdong.common.BaseActivity): a support
 * FragmentActivity that implements IMyActivity, posting work to its UI thread, and hands permission
 * answers to PermissionHelper.
 */
package com.jingdong.common;

import android.support.v4.app.FragmentActivity;

import com.jingdong.common.frame.IMyActivity;
import com.jingdong.common.permission.PermissionHelper;

public class BaseActivity extends FragmentActivity implements IMyActivity {
    @Override
    public void post(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
