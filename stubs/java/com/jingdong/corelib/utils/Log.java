/*
 * Stand-in for the host app SDK's logger (com.jingdong.corelib.utils.Log): gates and hands on to
 * android.util.Log.
 */
package com.jingdong.corelib.utils;

public class Log {
    /** Debug and error logging are on. */
    public static boolean D = true;
    public static boolean E = true;

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
