/*
 * JavaScript bridge that a web page can call through notifyMessageToNative. Each call takes a
 * static lock shared by all instances and returns without acting on the message.
 */
package com.jd.lib.threedproduct.view.xview;

import android.webkit.JavascriptInterface;

import com.jingdong.common.XView.javainterface.XViewUnite;
import com.jingdong.common.web.uibinder.IWebUiBinder;

public final class VaXJavaInterface extends XViewUnite {
    private static XViewMarker instance = null;
    private static Object lock = new Object();


    public VaXJavaInterface(IWebUiBinder uiBinder) {
        super(uiBinder);
    }

    @JavascriptInterface
    public void notifyMessageToNative(String message) {
        synchronized (lock) {
            // 消息暂不处理
            return;
        }
    }
}
