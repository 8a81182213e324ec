/*
 * Callback that receives the messages WeakHandler dispatches.
 */
package com.jd.lib.threedproduct.utils.handler;

import android.os.Message;

public interface MessageListener {

	/**
	 * 消息处理
	 */
	void onMessage(final Message msg);
}
