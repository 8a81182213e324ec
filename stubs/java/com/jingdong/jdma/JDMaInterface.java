// Stand-in for the host app's analytics SDK: it logs each event with android.util.Log.
package com.jingdong.jdma;

import android.content.Context;
import android.util.Log;

public class JDMaInterface {

    private static final String TAG = "JDMaInterface";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void onPause() {
        Log.d(TAG, "pause");
    }

    /**
     * One event: its id and parameter, the page it came from and the page's parameter.
     */
    public static void sendEvent(Context context, String eventId, String param, String page, String pageParam) {
        Log.d(TAG, "event " + eventId + " param=" + param + " page=" + page + " pageParam=" + pageParam);
    }
}
