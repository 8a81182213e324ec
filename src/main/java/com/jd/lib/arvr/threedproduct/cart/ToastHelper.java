package com.jd.lib.arvr.threedproduct.cart;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows one centred toast at a time for the cart's add result (type 2 success, 1 failure; the plain
 * toast shows the text only) and hides it again.
 */
public final class ToastHelper {
    private static Toast toast;

    /**
     * type is not used; every toast shows only the message.
     */
    public static void show(Context context, byte type, String message) {
        // Cancels any earlier toast so that only one shows at a time.
        dismiss();
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
