/*
 * Stand-in for the host app SDK's base page (com.jingdong.common.BaseActivity): a support
 * FragmentActivity that implements IMyActivity, posting work to its UI thread.
 */
package com.jingdong.common;

import android.support.v4.app.FragmentActivity;

import com.jingdong.common.frame.IMyActivity;

public class BaseActivity extends FragmentActivity implements IMyActivity {
    @Override
    public void post(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
