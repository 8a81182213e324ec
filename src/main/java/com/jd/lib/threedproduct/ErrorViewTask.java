/*
 * Runs on the UI thread to replace the loading indicator with one of two reload screens, chosen by
 * errorCode: -1002 for a failed model or resource load, -1001 for a failed network or data step.
 * Each screen is inflated on first use into the controller's root view and cached on the
 * controller, and the other screen is hidden if it exists. Nothing happens once the fragment is no
 * longer added.
 */
package com.jd.lib.threedproduct;

import android.view.View;

final class ErrorViewTask implements Runnable {
    final Product3dLoadingController owner;
    final int errorCode;

    ErrorViewTask(Product3dLoadingController product3dLoadingController, int errorCode) {
        this.owner = product3dLoadingController;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        if (this.owner.isAttached()) {
            if (null != this.owner.loadingView.loadingView) {
                this.owner.loadingView.loadingView.setVisibility(View.GONE);
            }
            // Any other code only hides the loading indicator and shows no reload screen.
            switch (errorCode) {
                case -1002:
                    /* model task failure */
                    if (null != owner.networkErrorView) {
                        owner.networkErrorView.setVisibility(View.GONE);
                    }

                    if (null == owner.loadErrorView) {
                        // inflateLayout returns null when the controller has no activity, which is
                        // why the view is checked again before it is shown.
                        owner.loadErrorView = owner.inflateLayout(R.layout.item_reload_by_load_error);
                    }
                    if (null != owner.loadErrorView) {
                        owner.loadErrorView.setVisibility(View.VISIBLE);
                    }
                    break;
                case -1001:
                    /*  network failure */
                    if (null != owner.loadErrorView) {
                        owner.loadErrorView.setVisibility(View.GONE);
                    }

                    if (null == owner.networkErrorView) {
                        owner.networkErrorView = owner.inflateLayout(R.layout.item_reload_by_network_error);
                    }
                    if (null != owner.networkErrorView) {
                        owner.networkErrorView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
