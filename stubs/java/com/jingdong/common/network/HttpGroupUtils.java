/*
 * Stand-in for the host app SDK's request queue access (com.jingdong.common.network.HttpGroupUtils).
 */
package com.jingdong.common.network;

import com.jingdong.jdsdk.network.toolbox.HttpGroup;

public class HttpGroupUtils {
    private static final HttpGroup ASYN_POOL = new HttpGroup();

    public static HttpGroup getHttpGroupaAsynPool() {
        return ASYN_POOL;
    }
}
