/*
 * Runs on the main thread after the recommended model list is loaded. While the fragment is
 * attached, it refreshes the host's more-product visibility and then advances the chain.
 */
package com.jd.lib.threedproduct;

import com.jingdong.corelib.utils.Log;

final class RecommendLoadedRunnable implements Runnable {
    final RecommendModelCallback owner;
    RecommendLoadedRunnable(RecommendModelCallback callback) {
        this.owner = callback;
    }
    @Override
    public void run() {
        if (owner.owner.owner.host.isAdded()) {
            owner.owner.owner.host.updateMoreProductVisibility();
            if (owner.owner.owner.businessFlow != null) {
                owner.owner.owner.businessFlow.next();
            }
            if (Log.D) {
                Log.d("threedproduct", "MainModelLoadTask finished!");
            }
        }
    }
}
