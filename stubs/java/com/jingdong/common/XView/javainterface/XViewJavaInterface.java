/*
 * Stand-in for the host app SDK's generic XView JavaScript interface (XViewJavaInterface): holds the
 * binder; the page's messages and close request go through the XView's own "XView" interface.
 */
package com.jingdong.common.XView.javainterface;

import com.jingdong.common.web.uibinder.IWebUiBinder;

public class XViewJavaInterface {
    protected final IWebUiBinder uiBinder;

    public XViewJavaInterface(IWebUiBinder uiBinder) {
        this.uiBinder = uiBinder;
    }
}
