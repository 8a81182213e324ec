/*
 * Stand-in for the host app SDK's share bridge (ShareHelper): a JavaScript interface object; the
 * host's share panel is not here, so it offers the page no share call.
 */
package com.jingdong.common.web.javainterface.impl;

import android.os.Handler;

import com.jingdong.common.web.uibinder.IWebUiBinder;

public class ShareHelper {
    final IWebUiBinder uiBinder;
    final boolean ignoreShare;
    final Handler handler;

    public ShareHelper(IWebUiBinder uiBinder, boolean ignoreShare, Handler handler) {
        this.uiBinder = uiBinder;
        this.ignoreShare = ignoreShare;
        this.handler = handler;
    }
}
