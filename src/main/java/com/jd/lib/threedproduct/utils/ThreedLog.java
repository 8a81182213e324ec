/*
 * Writes debug and error messages under the "threedproduct" tag, each only when that log level is
 * enabled.
 */
package com.jd.lib.threedproduct.utils;

import com.jingdong.corelib.utils.Log;

public final class ThreedLog {

    public static void logDebug(String msg) {
        if (Log.D) {
            Log.d("threedproduct", msg);
        }
    }

    public static void logError(String msg) {
        if (Log.E) {
            Log.e("threedproduct", msg);
        }
    }

}
