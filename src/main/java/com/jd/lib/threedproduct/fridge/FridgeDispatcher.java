/*
 * Lets outside code receive FridgeView events: setListener stores the listener in a static field
 * and registers a fresh adapter with FridgeView, which reads that field on every event. Passing
 * null silences events without unregistering the adapter.
 */
package com.jd.lib.threedproduct.fridge;

import com.jd.lib.frostfire.FridgeView;

/**
 * Describe: FridgeView外部消息接收器
 */

public final class FridgeDispatcher {

    /**
     * 设置FridgeView的监听器
     */
    public static void setListener(FridgeDispatcher.FridgeListener fridgeListener) {
        listener = fridgeListener;
        FridgeView.setFridgeCallback(new FridgeCallbackAdapter());
    }

    static FridgeListener listener;

    public interface FridgeListener {
        void onStart(String data, float offset, float totalOffset);
        void onEnd(String data, float offset, float totalOffset);
    }

}
