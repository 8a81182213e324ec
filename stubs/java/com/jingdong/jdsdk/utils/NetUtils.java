/*
 * Stand-in for the host app SDK's network state helper (com.jingdong.jdsdk.utils.NetUtils): reads
 * the active network from ConnectivityManager.
 */
package com.jingdong.jdsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jingdong.jdsdk.JdSdk;

public class NetUtils {
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", "mobile" and so on (the platform's type name, lower case), or "none". */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() ? info.getTypeName().toLowerCase() : "none";
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) JdSdk.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
