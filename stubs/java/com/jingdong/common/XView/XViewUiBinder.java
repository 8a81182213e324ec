/*
 * Stand-in for the host app SDK's XView binder (XViewUiBinder): keeps the web view and page
 * description, and adds JavaScript interface objects under their class's simple name
 * (window.<SimpleName> in the page).
 */
package com.jingdong.common.XView;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.jingdong.common.web.uibinder.IWebUiBinder;

public class XViewUiBinder implements IWebUiBinder {
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private WebView webView;
    private XViewEntity entity;

    @Override
    public void attach(WebView webView, XViewEntity entity) {
        this.webView = webView;
        this.entity = entity;
    }

    @Override
    public void bindJavaScriptInterface() {
    }

    public void addJavascriptInterface(Object object) {
        webView.addJavascriptInterface(object, object.getClass().getSimpleName());
    }

    public XViewEntity getWebEntity() {
        return entity;
    }
}
