/*
 * Stand-in for the host app SDK's JSON object (com.jingdong.jdsdk.utils.JSONObjectProxy): an
 * org.json.JSONObject parsed from a reply body.
 */
package com.jingdong.jdsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectProxy extends JSONObject {
    public JSONObjectProxy(String json) throws JSONException {
        super(json);
    }
}
