package com.jd.lib.threedproduct;

import android.view.View;

import com.jd.lib.threedproduct.tracking.TrackingHelper;
import com.jd.lib.threedproduct.util.ArSupportUtils;
import com.jingdong.common.deeplinkhelper.DeepLinkMHelper;

final class TipsClickListener implements View.OnClickListener {
    private final TipsUpdater updater;
    /**
     * The collocation dot.
     */
    private final View dotView;

    TipsClickListener(TipsUpdater tipsUpdater, View dotView) {
        updater = tipsUpdater;
        this.dotView = dotView;
    }

    @Override
    public void onClick(View v) {

        // The dot view is hidden at once; markCollocationViewed records the tap for later dot
        // decisions.
        dotView.setVisibility(View.GONE);
        ArSupportUtils.getInstance().markCollocationViewed();
        TrackingHelper.trackFragmentEvent(updater.target, "Productdetail_3DMain_MatchBuy");
        // 跳转到搭配商品列表页
        DeepLinkMHelper.startWebActivity(dotView.getContext(), "https://" + updater.url);
    }
}
