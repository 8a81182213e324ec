/*
 * Sends the sku as the only request field and passes the parsed model list straight to the
 * callback, without caching it. Each failure, whether in building the parameters or in the request
 * itself, reaches onFailed, which carries no detail.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.coupon.model.ARModel;
import com.jd.lib.threedproduct.utils.HttpRequests;
import com.jd.lib.threedproduct.utils.ObjectResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the AR models recommended with a sku (3dGetArModelList).
 */
public final class ModelListTask extends BaseTask {
    final String skuId;
    final ModelListCallback callback;

    public interface ModelListCallback {
        void onLoaded(ArrayList<ARModel> models);

        void onFailed();
    }

    public ModelListTask(String name, String skuId, ModelListCallback callback) {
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
            // Without parameters no request is made, so the failure is reported here and run
            // returns.
            callback.onFailed();
            return;
        }
        HttpRequests.sendRequest("3dGetArModelList", params, new ModelListHandler(this));
    }

    static final class ModelListHandler extends ObjectResponseHandler<ArrayList<ARModel>> {
        final ModelListTask task;

        ModelListHandler(ModelListTask task) {
            this.task = task;
        }

        @Override
        public void onSuccess(ArrayList<ARModel> models) {
            // The callback is called without a null check, so a ModelListTask needs a non-null
            // callback.
            task.callback.onLoaded(models);
        }

        @Override
        public void onError(Exception e) {
            task.callback.onFailed();
        }
    }
}
