/*
 * Forwards each XView event to the activity's xViewCallback, reading that field again for every
 * event. The activity can therefore set, swap or clear the callback after this forwarder is
 * registered. An event is dropped whenever the field is null.
 */
package com.jd.lib.threedproduct;

import com.jingdong.common.XView.XViewCallBackAdapter;
import com.jingdong.common.XView.XViewRequest;

final class XViewCallbackForwarder extends XViewCallBackAdapter {
    final Product3dActivity activity;

    XViewCallbackForwarder(Product3dActivity activity) {
        // Holds the activity rather than its callback, so later changes to xViewCallback take
        // effect immediately.
        this.activity = activity;
    }

    @Override
    public final void onError(int errorCode) {
        if (this.activity.xViewCallback != null) {
            this.activity.xViewCallback.onError(errorCode);
        }
    }

    @Override
    public final void onXViewDisplayed() {
        if (this.activity.xViewCallback != null) {
            this.activity.xViewCallback.onXViewDisplayed();
        }
    }

    @Override
    public final void onStart() {
        if (this.activity.xViewCallback != null) {
            this.activity.xViewCallback.onStart();
        }
    }

    @Override
    public final void onXViewReady() {
        if (this.activity.xViewCallback != null) {
            this.activity.xViewCallback.onXViewReady();
        }
    }

    @Override
    public final void onXViewVisibleChanged(boolean isVisible) {
        if (this.activity.xViewCallback != null) {
            this.activity.xViewCallback.onXViewVisibleChanged(isVisible);
        }
    }

    @Override
    public final void onXViewLoadingUrl(String url) {
        if (this.activity.xViewCallback != null) {
            this.activity.xViewCallback.onXViewLoadingUrl(url);
        }
    }

    @Override
    public final void onCloseButtonClicked() {
        if (this.activity.xViewCallback != null) {
            this.activity.xViewCallback.onCloseButtonClicked();
        }
    }

    @Override
    public final void onXViewRequest(XViewRequest request) {
        if (this.activity.xViewCallback != null) {
            this.activity.xViewCallback.onXViewRequest(request);
        }
    }

    @Override
    public final void onXVivewClosed() {
        if (this.activity.xViewCallback != null) {
            this.activity.xViewCallback.onXVivewClosed();
        }
    }
}
