/*
 * Shows a toast through ToastHelper with code 2 for success or 1 otherwise. It then schedules
 * DismissToastTask one second later on a Handler bound to the running thread's looper.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.os.Handler;

import com.jingdong.jdsdk.JdSdk;

final class ShowToastTask implements Runnable {
    final boolean success;
    final String message;

    ShowToastTask(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    @Override
    public final void run() {
        ToastHelper.show(JdSdk.getInstance().getApplicationContext(), success ? (byte) 2 : (byte) 1, message);
        new Handler().postDelayed(new DismissToastTask(this), 1000);
    }
}
