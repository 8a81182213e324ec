/*
 * Stand-in for the host app SDK's request description (com.jingdong.jdsdk.network.toolbox.HttpSetting):
 * function id, JSON parameters, method, host and listener of one gateway call.
 */
package com.jingdong.jdsdk.network.toolbox;

import org.json.JSONObject;

public class HttpSetting extends HttpGroup.HttpSettingParams {
    String functionId;
    boolean post = true;
    String host;
    JSONObject jsonParams;
    HttpGroup.OnCommonListener listener;

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    /** Overrides the default host (Configuration.getCommonNewHost()). */
    public void setHost(String host) {
        this.host = host;
    }

    public void setJsonParams(JSONObject jsonParams) {
        this.jsonParams = jsonParams;
    }

    public void setListener(HttpGroup.OnCommonListener listener) {
        this.listener = listener;
    }
}
