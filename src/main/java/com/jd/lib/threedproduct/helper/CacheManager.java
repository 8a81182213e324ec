/*
 * initCache must run first: it opens the preferences file once, under the class lock. Until it
 * runs, prefs is null, and saveCache and removeCache need that handle.
 */
package com.jd.lib.threedproduct.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.jingdong.jdsdk.JdSdk;

/**
 * Persistent map from a sku key to the path of its model zip, kept in SharedPreferences.
 */
public final class CacheManager {

    private static final String PREFS_NAME = "threed_model_cache";
    private static SharedPreferences prefs;

    private CacheManager() {
    }

    public static synchronized void initCache() {
        if (prefs == null) {
            prefs = JdSdk.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public static synchronized void removeCache(String key) {
        // apply saves the change to disk in the background; removing a key that is not present
        // changes nothing.
        prefs.edit().remove(key).apply();
    }

    public static synchronized void saveCache(String key, String zipPath) {
        // Saving under an existing key replaces its stored path.
        prefs.edit().putString(key, zipPath).apply();
    }
}
