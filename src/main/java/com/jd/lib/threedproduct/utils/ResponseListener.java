/*
 * Adapts the HTTP library's callbacks to a ResponseHandler: a finished request's JSON body goes to
 * handleResponse, and a transport error becomes an Exception carrying the error's text for
 * onError; onReady does nothing.
 */
package com.jd.lib.threedproduct.utils;

import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

/**
 * Describe: 网络请求回调
 */

final class ResponseListener implements HttpGroup.OnCommonListener {

    final ResponseHandler handler;

    @Override
    public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        // An error code inside the body still arrives here as onEnd; handleResponse turns it into
        // onError.
        JSONObjectProxy resp = httpResponse.getJSONObject();
        handler.handleResponse(resp);
    }

    @Override
    public void onError(HttpError httpError) {
        if (Log.D) {
            Log.d("startRequest", " -->> onError() error:" + httpError.toString());
        }
        if (handler != null) {
            handler.onError(new Exception(httpError.toString()));
        }
    }

    ResponseListener(ResponseHandler handler) {
        this.handler = handler;
    }
}
