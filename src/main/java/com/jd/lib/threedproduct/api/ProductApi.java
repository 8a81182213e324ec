/*
 * Builds the request parameters for two product endpoints and hands them to
 * HttpRequests.sendRequest, which queues the call and later reports through the given
 * ResponseHandler. If filling the JSON fails, onError is called at once on the calling thread and
 * no request is sent.
 */
package com.jd.lib.threedproduct.api;

import com.jd.lib.threedproduct.utils.HttpRequests;
import com.jd.lib.threedproduct.utils.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductApi {
    public static void requestModel(String sku, String modelId, ResponseHandler handler) {
        JSONObject json = new JSONObject();
        try {
            json.put("sku", sku);
            json.put("modelId", modelId);
            json.put("platform", "1");
            json.put("v", "2.0");
        } catch (JSONException e) {
            e.printStackTrace();
            handler.onError(e);
            return;
        }
        HttpRequests.sendRequest("3dGetModel", json, handler);
    }

    public static void requestPromotionInfo(final long sku, final ResponseHandler handler) {
        JSONObject json = new JSONObject();
        try {
            // The sku goes in as a JSON number here, unlike requestModel where it is sent as a
            // string.
            json.put("sku", sku);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.onError(e);
            return;
        }
        HttpRequests.sendRequest("3dGetPromotionInfo", json, handler);
    }
}
