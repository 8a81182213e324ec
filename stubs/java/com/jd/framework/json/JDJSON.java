/*
 * Stand-in for the host app SDK's JSON facade (com.jd.framework.json.JDJSON): hands on to fastjson.
 */
package com.jd.framework.json;

import com.alibaba.fastjson.JSON;

public class JDJSON {
    /** Throws fastjson's JSONException on malformed text. */
    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
