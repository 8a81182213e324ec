/*
 * Handler that holds its listener only through a weak reference, so queued messages do not keep
 * the listener alive; once the listener is collected, messages are dropped.
 */
package com.jd.lib.threedproduct.utils.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakHandler extends Handler {

    /** 外部继承Handler的listener **/
    private WeakReference<MessageListener> listenerRef = null;

    /**
	 * 构造函数
	 */
    public WeakHandler( MessageListener listener) {
        this.listenerRef = new WeakReference<MessageListener>(listener);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.listenerRef.get() != null) {
        	//将handler外部继承 转换为 内部引用问题
        	this.listenerRef.get().onMessage(msg);
        }
    }
}
