/*
 * Stand-in for the host app SDK's density helper (com.jingdong.jdsdk.utils.DPIUtil): dp to pixels
 * from the display metrics.
 */
package com.jingdong.jdsdk.utils;

import com.jingdong.jdsdk.JdSdk;

public class DPIUtil {
    public static int dip2px(float dip) {
        float density = JdSdk.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
