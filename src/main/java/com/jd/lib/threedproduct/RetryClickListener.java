package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.view.ArcoreHelpDialog;

/**
 * 重试的点击事件监听
 */
class RetryClickListener implements ArcoreHelpDialog.ArcoreHelpListener {

    final ProductArCoreFragment fragment;

    RetryClickListener(ProductArCoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismissed() {
        fragment.setUiVisible(true);
    }
}
