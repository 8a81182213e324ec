package com.jd.lib.threedproduct.utils.ui;

import android.widget.Button;

import com.jd.lib.threedproduct.R;

/**
 * Gives a page's back button the title bar's back arrow, keeping its word.
 */
public final class UiStyler {

    public static void applyStyle(Button button) {
        // Only the background changes; the button's text stays.
        button.setBackgroundResource(R.drawable.title_left);
    }
}
