/*
 * Stand-in for the host app SDK's toast helper (com.jingdong.jdsdk.widget.ToastUtils): shows
 * android.widget.Toast; the type byte (1 failure, 2 success) picks no icon here.
 */
package com.jingdong.jdsdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.jingdong.jdsdk.JdSdk;

public class ToastUtils {
    public static void showToastInCenter(String msg) {
        showToastInCenter(JdSdk.getInstance().getApplicationContext(), (byte) 0, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastInCenter(Context context, byte type, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(String msg) {
        shortToast(JdSdk.getInstance().getApplicationContext(), msg);
    }
}
