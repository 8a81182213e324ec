/*
 * Stand-in for the host app SDK's XView events (XViewCallBack). The spelling onXVivewClosed is the
 * name the callers override.
 */
package com.jingdong.common.XView;

public interface XViewCallBack {
    void onStart();

    void onXViewLoadingUrl(String url);

    void onXViewReady();

    void onXViewDisplayed();

    void onXViewVisibleChanged(boolean isVisible);

    void onXViewRequest(XViewRequest request);

    void onError(int errorCode);

    void onCloseButtonClicked();

    void onXVivewClosed();
}
