/*
 * Builds coupon request parameters and sends requests through the shared asynchronous HTTP pool.
 * Each call becomes a GET setting for the common host with JSON parameters, and its response is
 * routed through ResponseListener to the caller's ResponseHandler.
 */
package com.jd.lib.threedproduct.utils;

import com.jd.lib.threedproduct.coupon.CouponInfo;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.jdsdk.config.Configuration;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRequests {

    /**
     * 创建优惠券的请求参数
     */
    public static JSONObject buildCouponJson(int type, CouponInfo.JoinInfo couponInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("sku", couponInfo.skuId);
            json.put("cid", couponInfo.cid);
            json.put("isCanUseDong", couponInfo.isCanUseDong);
            json.put("isCanUseJing", couponInfo.isCanUseJing);
            json.put("isGlobal", couponInfo.isGlobal);
            json.put("venderId", couponInfo.venderId);
            // Only type 5 adds ruleId and key; other types send only the base fields. If a put
            // throws, the fields added so far are returned.
            if (type == 5) {
                json.put("ruleId", couponInfo.ruleId);
                json.put("key", couponInfo.key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 3dCoupon
     */
    public static void requestCoupon(JSONObject json, ResponseHandler handler) {
        sendRequest("3dCoupon", json, handler);
    }

    public static void sendRequest(String fid, JSONObject json, ResponseHandler handler) {
        // setting stays null only if the HttpSetting constructor throws, and then nothing is
        // queued and the handler gets no callback; if a later setter throws, the partly set
        // request is still queued.
        HttpSetting setting = null;
        try {
            setting = new HttpSetting();
            setting.setFunctionId(fid);
            setting.setPost(false);
            setting.setHost(Configuration.getCommonNewHost());
            setting.setJsonParams(json);
            setting.setListener(new ResponseListener(handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (setting != null) {
            HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
        }
    }

}
