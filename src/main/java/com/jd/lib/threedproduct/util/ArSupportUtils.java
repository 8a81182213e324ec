package com.jd.lib.threedproduct.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jingdong.jdsdk.JdSdk;

/**
 * Remembers whether the user has opened the collocation list: its dot shows until then; and
 * whether the AR help was shown yet, so that it opens by itself only once.
 */
public final class ArSupportUtils {
    private static final ArSupportUtils instance = new ArSupportUtils();

    public static ArSupportUtils getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Opened on each call; the preferences file name keys where the flag is stored.
        return JdSdk.getInstance().getApplicationContext().getSharedPreferences("threed_collocation", Context.MODE_PRIVATE);
    }

    public boolean shouldShowCollocationDot() {
        return !prefs().getBoolean("viewed", false);
    }

    public void markCollocationViewed() {
        prefs().edit().putBoolean("viewed", true).apply();
    }

    /**
     * In-memory copy, false until prepare() runs. Before prepare(), shouldShowArHelp answers true
     * even if the help was already shown.
     */
    private static boolean arHelpShown;

    private static SharedPreferences arPrefs() {
        return JdSdk.getInstance().getApplicationContext().getSharedPreferences("threed_ar", Context.MODE_PRIVATE);
    }

    /**
     * Reads whether the AR help was shown before.
     */
    public static void prepare() {
        arHelpShown = arPrefs().getBoolean("help_shown", false);
    }

    /**
     * True while the AR help has not been shown yet.
     */
    public static boolean shouldShowArHelp() {
        return !arHelpShown;
    }

    /**
     * Records that the AR help was shown.
     */
    public static void markArHelpShown() {
        arHelpShown = true;
        // apply() writes in the background; the static field already answers the next
        // shouldShowArHelp.
        arPrefs().edit().putBoolean("help_shown", true).apply();
    }
}
