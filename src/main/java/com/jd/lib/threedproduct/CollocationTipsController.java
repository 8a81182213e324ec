package com.jd.lib.threedproduct;

import android.view.View;

import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.jdsdk.config.Configuration;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好物搭配控制类
 */
public final class CollocationTipsController {

    /**
     * Set by TipsUpdater on the UI thread.
     */
    boolean tipsVisible = false;

    /**
     * 是否已经展示好物搭配
     *
     * @return true已展示，false未展示
     */
    public boolean getTipsVisible() {
        return tipsVisible;
    }

    /**
     * Asks "3dGetCollocation" {sku} for the product's collocation count and list page; the
     * answer ({totalCount, url}) shows or hides the anchor view through CollocationListener.
     */
    public void requestCollocation(CollocationFragment fragment, View anchor, long sku) {
        JSONObject json = new JSONObject();
        try {
            json.put("sku", sku);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpSetting setting = new HttpSetting();
        setting.setFunctionId("3dGetCollocation");
        setting.setPost(false);
        setting.setHost(Configuration.getCommonNewHost());
        setting.setJsonParams(json);
        setting.setListener(new CollocationListener(this, fragment, anchor));
        HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
    }
}
