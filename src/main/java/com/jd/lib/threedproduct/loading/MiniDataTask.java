/*
 * Requests the compact SKU detail for one SKU and hands the result to a MiniDataCallback, while
 * MiniDataRequestCallback updates the cache on success. An empty or null SKU id skips the request
 * and calls onFailed straight away.
 */
package com.jd.lib.threedproduct.loading;

import android.text.TextUtils;

import com.jd.lib.threedproduct.coupon.model.MiniSkuDetailResponse;
import com.jd.lib.threedproduct.utils.HttpRequests;
import com.jd.lib.threedproduct.utils.ObjectResponseHandler;
import com.jingdong.corelib.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniDataTask extends BaseTask {

    MiniDataCallback callback;
    String skuId;

    public MiniDataTask(String name, String skuId, MiniDataCallback callback) {
        super(name);
        this.skuId = skuId;
        this.callback = callback;
    }

    @Override
    protected final void run() {
        if (!TextUtils.isEmpty(this.skuId)) {
            MiniDataRequestCallback miniDataRequestCallback = new MiniDataRequestCallback(this);
            miniDataRequestCallback.setFormat(ObjectResponseHandler.defaultFormat());
            JSONObject jSonparams = new JSONObject();
            try {
                jSonparams.put("skuId", this.skuId);
                // needAttr is sent as the string "false", not as a JSON boolean.
                jSonparams.put("needAttr", "false");
                jSonparams.put("requestSource", "ARVR");
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException is routed through the same handler's onError, so the caller sees
                // onFailed just as for a failed request.
                miniDataRequestCallback.onError(e);
                return;
            }
            HttpRequests.sendRequest("miniSkuDetail", jSonparams, miniDataRequestCallback);
            return;
        }
        if (Log.D) {
            Log.d("threedproduct", "MiniDataTask mSkuId is null");
        }
        if (this.callback != null) {
            this.callback.onFailed();
        }
    }

    public interface MiniDataCallback {
        void onFailed();

        void onSuccess(MiniSkuDetailResponse miniSkuDetailResponse);
    }
}
