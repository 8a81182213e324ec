/*
 * Turns the miniSkuDetail JSON reply into a WareInfo and a PDStyleColorSizeEntity, then posts
 * BindSkuDataTask so the dialog's views update on the UI thread. Parsing runs on the calling
 * thread; only view work is posted. The progress bar is hidden first in every case. A reply that
 * is not valid JSON goes through onError, and a reply with no wareInfo object changes nothing
 * else.
 */
package com.jd.lib.arvr.threedproduct.cart;

import com.facebook.react.bridge.UiThreadUtil;
import com.jingdong.common.entity.productdetail.PDStyleColorSizeEntity;
import com.jingdong.common.entity.productdetail.PDStyleEntity;
import com.jingdong.common.entity.productdetail.PDStyleFilterEntity;
import com.jingdong.common.entity.productdetail.PDStylePropertyEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SkuDetailCallback implements CartCallbacks.ResultListener {
    final CartDialogFragment fragment;
    /**
     * The sku this request was made for, stamped onto entity.skuId.
     */
    final String skuId;

    SkuDetailCallback(CartDialogFragment fragment, String skuId) {
        this.fragment = fragment;
        this.skuId = skuId;
    }

    @Override
    public final void onSuccess(String jsonString) {
        UiThreadUtil.runOnUiThread(new HideProgressAfterFetch(this));
        try {
            JSONObject response = new JSONObject(jsonString);
            // optJSONObject returns null when wareInfo is missing or not an object, which skips
            // all binding.
            JSONObject wareInfo = response.optJSONObject("wareInfo");

            // 先解析数据，再到 UI 线程更新
            CartDialogFragment.WareInfo newWareInfo = fragment.new WareInfo();
            if(wareInfo != null) {
                newWareInfo.wareId = wareInfo.optString("wareId");
                newWareInfo.name = wareInfo.optString("name");
                newWareInfo.image = wareInfo.optString("image");
                newWareInfo.price = wareInfo.optString("price");
                newWareInfo.stockStatus = wareInfo.optString("stockStatus");
                // optBoolean yields false when the key is missing, so such a ware shows the
                // no-product button.
                newWareInfo.cartFlag = wareInfo.optBoolean("cartFlag");

                PDStyleColorSizeEntity entity = new PDStyleColorSizeEntity();
                entity.skuId = skuId;
                entity.isJX = false;

                JSONObject colorSizeInfo = wareInfo.optJSONObject("colorSizeInfo");
                // Without colorSizeInfo, entity.styleEntity is left unset.
                if(colorSizeInfo != null) {
                    PDStyleEntity styleEntity = new PDStyleEntity();
                    JSONArray colorSize = colorSizeInfo.optJSONArray("colorSize");
                    // An empty or missing colorSize array leaves styleEntity.colorSize unset, but
                    // styleEntity is still attached.
                    if(colorSize != null && colorSize.length() > 0) {
                        final List<PDStyleFilterEntity> filterEntities = new ArrayList<>();
                        // Example: colorSize [{title:"Color", buttons:[{no:1, text:"Red",
                        // skuList:["1","2"]}]}] yields one filter titled Color with one button at
                        // position 1 holding skus "1" and "2".
                        for(int i = 0; i < colorSize.length(); ++i) {
                            PDStyleFilterEntity filterEntity = null;
                            JSONObject filterObj = colorSize.optJSONObject(i);
                            if(filterObj != null) {
                                filterEntity = new PDStyleFilterEntity();
                                filterEntity.title = filterObj.optString("title");
                                JSONArray btnInfo = filterObj.optJSONArray("buttons");
                                if(btnInfo != null && btnInfo.length() > 0) {
                                    final List<PDStylePropertyEntity> btnEntities = new ArrayList<>();
                                    for(int j = 0; j < btnInfo.length(); ++j) {
                                        JSONObject btnObj = btnInfo.optJSONObject(j);
                                        if(btnObj != null) {
                                            final PDStylePropertyEntity propertyEntity = new PDStylePropertyEntity();
                                            // The "no" key maps to position; optInt gives 0 when
                                            // it is absent.
                                            propertyEntity.position = btnObj.optInt("no");
                                            propertyEntity.text = btnObj.optString("text");
                                            JSONArray skuList = btnObj.optJSONArray("skuList");
                                            List<String> values = null;
                                            // A button with a missing or empty skuList keeps
                                            // skuList null rather than an empty list.
                                            if(skuList != null && skuList.length() > 0) {
                                                values = new ArrayList<>();
                                                for (int k = 0; k < skuList.length(); ++k) {
                                                    values.add(skuList.optString(k));
                                                }
                                            }
                                            propertyEntity.skuList = values;
                                            btnEntities.add(propertyEntity);
                                        }
                                    }
                                    filterEntity.buttons = btnEntities;
                                }
                            }
                            // A non-object entry still adds null, so list positions stay aligned
                            // with the JSON array.
                            filterEntities.add(filterEntity);
                        }
                        styleEntity.colorSize = filterEntities;
                    }
                    entity.styleEntity = styleEntity;
                }

                UiThreadUtil.runOnUiThread(new BindSkuDataTask(this, entity, newWareInfo));
            }
        } catch (JSONException e) {
            // Only a JSONException reaches here; it leads to onError, which hides the progress bar
            // once more.
            onError();
        }
    }

    @Override
    public final void onError() {
        // Also called by CartDialogFragment.loadSkuDetail when the request params cannot be built.
        UiThreadUtil.runOnUiThread(new HideProgressAfterError(this));
    }
}
