/*
 * Builds a one-field request for the sku and sends it through HttpRequests. The request carries a
 * handler that keeps its task, so the response can reach the task's callback. Success stores the
 * parsed ArConfig in the shared DataCache before calling onFinished, and a failure, local or
 * remote, ends in onError.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.entity.ArConfig;
import com.jd.lib.threedproduct.utils.HttpRequests;
import com.jd.lib.threedproduct.utils.ObjectResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the sku's AR settings (3dGetArConfig) into DataCache.arConfig.
 */
public final class ArConfigTask extends BaseTask {
    final String skuId;
    final ArConfigCallback callback;

    public interface ArConfigCallback {
        void onFinished();

        void onError();
    }

    public ArConfigTask(String name, String skuId, ArConfigCallback callback) {
        super(name);
        this.skuId = skuId;
        this.callback = callback;
    }

    @Override
    protected void run() {
        JSONObject params = new JSONObject();
        try {
            params.put("sku", skuId);
        } catch (JSONException e) {
            // If the parameters can't be built, the error is reported at once and no request is
            // sent.
            callback.onError();
            return;
        }
        HttpRequests.sendRequest("3dGetArConfig", params, new ArConfigHandler(this));
    }

    static final class ArConfigHandler extends ObjectResponseHandler<ArConfig> {
        final ArConfigTask task;

        ArConfigHandler(ArConfigTask task) {
            this.task = task;
        }

        @Override
        public void onSuccess(ArConfig config) {
            // The config is stored before onFinished, so the callback can already read it from the
            // cache.
            DataCache.getInstance().arConfig = config;
            task.callback.onFinished();
        }

        @Override
        public void onError(Exception e) {
            task.callback.onError();
        }
    }
}
