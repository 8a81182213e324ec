package com.jd.lib.threedproduct.utils;

import android.app.Activity;

/**
 * Holds the AR page that stays without content after the camera permission was refused, until
 * the page is destroyed.
 */
public final class ArController {
    private Activity activity;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        // Drops the activity when the page is destroyed, so this holder no longer refers to it.
        activity = null;
    }
}
