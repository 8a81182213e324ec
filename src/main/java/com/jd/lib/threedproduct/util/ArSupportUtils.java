package com.jd.lib.threedproduct.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jingdong.jdsdk.JdSdk;

/**
 * Remembers whether the user has opened the collocation list: its dot shows until then.
 */
public final class ArSupportUtils {
    private static final ArSupportUtils instance = new ArSupportUtils();

    public static ArSupportUtils getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return JdSdk.getInstance().getApplicationContext().getSharedPreferences("threed_collocation", Context.MODE_PRIVATE);
    }

    public boolean shouldShowCollocationDot() {
        return !prefs().getBoolean("viewed", false);
    }

    public void markCollocationViewed() {
        prefs().edit().putBoolean("viewed", true).apply();
    }
}
