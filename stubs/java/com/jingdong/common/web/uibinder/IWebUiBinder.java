/*
 * Stand-in for the host app SDK's web page binder type (com.jingdong.common.web.uibinder.IWebUiBinder):
 * joins a web view to its page description and adds the page's JavaScript interfaces.
 */
package com.jingdong.common.web.uibinder;

import android.webkit.WebView;

import com.jingdong.common.XView.XViewEntity;

public interface IWebUiBinder {
    /** Called by the XView before it loads the page. */
    void attach(WebView webView, XViewEntity entity);

    /** Adds the JavaScript interfaces (with addJavascriptInterface). */
    void bindJavaScriptInterface();
}
