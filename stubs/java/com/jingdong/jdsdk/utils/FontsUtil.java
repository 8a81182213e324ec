/*
 * Stand-in for the host app SDK's font helper (com.jingdong.jdsdk.utils.FontsUtil): the host's own
 * font files are not here, so the platform's faces stand for them (4097, the price font, as bold).
 * A null view is left alone (the coupon list's spacer row has none).
 */
package com.jingdong.jdsdk.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontsUtil {
    public static void changeTextFont(TextView textView, int fontType) {
        if (textView == null) {
            return;
        }
        textView.setTypeface(fontType == 4097 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
