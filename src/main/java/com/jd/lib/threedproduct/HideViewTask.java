/*
 * Hides the fragment's trackCorrectLayout when run. It does nothing if the fragment is no longer
 * added to its activity.
 */
package com.jd.lib.threedproduct;

import android.view.View;

/**
 * 隐藏视图任务
 */
class HideViewTask implements Runnable {

    final ProductArCoreFragment fragment;

    HideViewTask(ProductArCoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.trackCorrectLayout.setVisibility(View.GONE);
        }
    }
}
