/*
 * Stand-in for the host app SDK's base of XView JavaScript interfaces (XViewUnite): holds the
 * binder; subclasses add @JavascriptInterface methods.
 */
package com.jingdong.common.XView.javainterface;

import com.jingdong.common.web.uibinder.IWebUiBinder;

public class XViewUnite {
    protected final IWebUiBinder uiBinder;

    public XViewUnite(IWebUiBinder uiBinder) {
        this.uiBinder = uiBinder;
    }
}
