/*
 * Stand-in for the host app SDK's cart controller (com.jingdong.common.controller.ShoppingBaseController):
 * sends the cart requests (function ids "cartAdd" with {"skuId","num"} and "cartNum" with {}) to the
 * gateway and hands the reply {"resultCode","resultMsg","cartNum"} to the listener on the network
 * thread; a failure gives result code -1.
 */
package com.jingdong.common.controller;

import com.jingdong.common.entity.cart.CartResponse;
import com.jingdong.common.entity.cart.CartSkuSummary;
import com.jingdong.common.frame.IMyActivity;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingBaseController {

    /** Adds num of the sku to the cart; the three flags of the host's call change nothing here. */
    public static void addSingleProductToCart(IMyActivity activity, CartSkuSummary summary, boolean flag1,
                                              boolean flag2, boolean flag3, ShoppingSingleListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("skuId", summary.getSkuId());
            params.put("num", summary.getNum());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        send("cartAdd", params, listener);
    }

    /** Asks for the cart's item count; read it with getCartNum(CartResponse). */
    public static void getCartNum(IMyActivity activity, ShoppingSingleListener listener) {
        send("cartNum", new JSONObject(), listener);
    }

    public static int getCartNum(CartResponse response) {
        return response.getCartNum();
    }

    private static void send(String functionId, JSONObject params, final ShoppingSingleListener listener) {
        HttpSetting setting = new HttpSetting();
        setting.setFunctionId(functionId);
        setting.setJsonParams(params);
        setting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }

            @Override
            public void onError(HttpError error) {
                listener.onEnd(new CartResponse(-1, error.toString(), 0));
            }

            @Override
            public void onEnd(HttpResponse response) {
                JSONObject json = response.getJSONObject();
                listener.onEnd(new CartResponse(json.optInt("resultCode", -1), json.optString("resultMsg"),
                        json.optInt("cartNum")));
            }
        });
        HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
    }

    public static class ShoppingSingleListener {
        public void onEnd(CartResponse response) {
        }
    }
}
