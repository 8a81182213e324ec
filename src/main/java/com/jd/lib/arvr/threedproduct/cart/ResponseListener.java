/*
 * Bridges network request callbacks to a ResultListener: a request error becomes onError, a
 * finished response hands its body as a string to onSuccess, and the ready stage does nothing.
 */
package com.jd.lib.arvr.threedproduct.cart;

import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;

final class ResponseListener implements HttpGroup.OnCommonListener {
    final CartCallbacks.ResultListener callback;

    ResponseListener(CartCallbacks.ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onReady(HttpGroup.HttpSettingParams param) {

    }

    @Override
    public final void onError(HttpError error) {
        // A null callback silently drops both outcomes.
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public final void onEnd(HttpResponse response) {
        if (callback != null) {
            callback.onSuccess(response.getString());
        }
    }
}
