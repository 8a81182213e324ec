/*
 * Runs on the UI thread after an XView message cannot be parsed. It shows the network-error reload
 * screen in place of the loading indicator and any load-error screen. The screen is inflated on
 * first use and cached on the controller, which is reached from XViewCallback through
 * ModelUrlLoadTask and Init3dViewListener.
 */
package com.jd.lib.threedproduct;

import android.view.View;

final class NetworkErrorTask implements Runnable {
    final XViewCallback owner;

    NetworkErrorTask(XViewCallback xViewCallback) {
        this.owner = xViewCallback;
    }

    @Override
    public final void run() {
        if (this.owner.owner.owner.owner.isAttached()) {
            Product3dLoadingController product3dLoadingController = this.owner.owner.owner.owner;
            if (null != product3dLoadingController.loadingView.loadingView) {
                product3dLoadingController.loadingView.loadingView.setVisibility(View.GONE);
            }
            if (null != product3dLoadingController.loadErrorView) {
                product3dLoadingController.loadErrorView.setVisibility(View.GONE);
            }

            if (null == product3dLoadingController.networkErrorView) {
                product3dLoadingController.networkErrorView = product3dLoadingController.inflateLayout(R.layout.item_reload_by_network_error);
            }
            if (null != product3dLoadingController.networkErrorView) {
                product3dLoadingController.networkErrorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
