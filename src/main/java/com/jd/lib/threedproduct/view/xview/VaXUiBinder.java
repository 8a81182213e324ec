/*
 * Registers three JavaScript interfaces with the web content: this module's bridge, a ShareHelper
 * given the entity's isIgnoreShare flag and the binder's handler, and the standard
 * XViewJavaInterface.
 */
package com.jd.lib.threedproduct.view.xview;

import com.jingdong.common.XView.XViewUiBinder;
import com.jingdong.common.XView.javainterface.XViewJavaInterface;
import com.jingdong.common.web.javainterface.impl.ShareHelper;

public final class VaXUiBinder extends XViewUiBinder {

    @Override
    public final void bindJavaScriptInterface() {
        addJavascriptInterface(new VaXJavaInterface(this));
        addJavascriptInterface(new ShareHelper(this, getWebEntity().isIgnoreShare, mHandler));
        addJavascriptInterface(new XViewJavaInterface(this));
    }
}
