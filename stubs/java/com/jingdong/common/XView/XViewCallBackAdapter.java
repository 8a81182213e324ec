/*
 * Stand-in for the host app SDK's empty XView events (XViewCallBackAdapter): override what is needed.
 */
package com.jingdong.common.XView;

public class XViewCallBackAdapter implements XViewCallBack {
    @Override
    public void onStart() {
    }

    @Override
    public void onXViewLoadingUrl(String url) {
    }

    @Override
    public void onXViewReady() {
    }

    @Override
    public void onXViewDisplayed() {
    }

    @Override
    public void onXViewVisibleChanged(boolean isVisible) {
    }

    @Override
    public void onXViewRequest(XViewRequest request) {
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onCloseButtonClicked() {
    }

    @Override
    public void onXVivewClosed() {
    }
}
