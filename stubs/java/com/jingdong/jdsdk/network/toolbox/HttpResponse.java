/*
 * Stand-in for the host app SDK's reply (com.jingdong.jdsdk.network.toolbox.HttpResponse): the
 * body text and the JSON object parsed from it.
 */
package com.jingdong.jdsdk.network.toolbox;

import com.jingdong.jdsdk.utils.JSONObjectProxy;

public class HttpResponse {
    private final String text;
    private final JSONObjectProxy json;

    HttpResponse(String text, JSONObjectProxy json) {
        this.text = text;
        this.json = json;
    }

    public String getString() {
        return text;
    }

    public JSONObjectProxy getJSONObject() {
        return json;
    }
}
