/*
 * Handles the collocation HTTP reply. A positive totalCount with its url posts a TipsUpdater that
 * shows the anchor view. An error, a count of zero or below, or a reply that fails to parse posts
 * one with count 0 and no url, which hides it. Updates are posted to the anchor view so they run
 * on the UI thread, and they are dropped once the fragment is no longer added.
 */
package com.jd.lib.threedproduct;

import android.view.View;

import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;

import org.json.JSONObject;

final class CollocationListener implements HttpGroup.OnCommonListener {
    private final CollocationTipsController owner;
    private final CollocationFragment target;
    /**
     * The anchor view.
     */
    private final View anchorView;

    CollocationListener(CollocationTipsController collocationTipsController, CollocationFragment collocationFragment, View view) {
        owner = collocationTipsController;
        target = collocationFragment;
        anchorView = view;
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
    }

    @Override
    public void onError(HttpError httpError) {
        if (target != null && target.isAdded()) {
            anchorView.post(new TipsUpdater(owner, anchorView, 0, null, target));
        }
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        JSONObject json = httpResponse.getJSONObject();
        try {
            int goodsNumber = json.getInt("totalCount"); //搭配商品个数
            if (goodsNumber > 0) {
                // If the reply has no url, getString throws, and the catch falls through to the
                // hide path below.
                String goodsListURL = json.getString("url"); //搭配商品列表页URL
                if (target != null && target.isAdded()) {
                    anchorView.post(new TipsUpdater(owner, anchorView, goodsNumber, goodsListURL, target));
                }
                // Returning here skips the hide path, including when the fragment is gone and
                // nothing was posted.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (target != null && target.isAdded()) {
            anchorView.post(new TipsUpdater(owner, anchorView, 0, null, target));
        }
    }
}
