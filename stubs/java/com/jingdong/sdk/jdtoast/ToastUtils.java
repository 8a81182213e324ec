/*
 * Stand-in for the host app's toast library (com.jingdong.sdk.jdtoast.ToastUtils): shows
 * android.widget.Toast.
 */
package com.jingdong.sdk.jdtoast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
