/*
 * Switches the scan tip from its first content view to the second, unless scan tips are enabled or
 * photo mode is active. It holds the fragment's monitor, so it runs one at a time with other code
 * synchronized on the fragment.
 */
package com.jd.lib.threedproduct;

import android.view.View;

/**
 * 用于更换视图
 */
class ToggleViewsTask implements Runnable {

    final ProductArCoreFragment fragment;

    ToggleViewsTask(ProductArCoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        synchronized (fragment) {
            if (!fragment.isScanTipsEnabled() && !fragment.isPhotoModeActive()) {
                if (fragment.isAdded()) {
                    fragment.scanTipContent02.setVisibility(View.VISIBLE);
                    fragment.scanTipContent.setVisibility(View.GONE);
                }
            }
        }
    }
}
