/*
 * Receives FridgeView start and end events and forwards each, arguments unchanged, to whatever
 * listener FridgeDispatcher holds at that moment; with no listener set, the event is dropped.
 */
package com.jd.lib.threedproduct.fridge;

import com.jd.lib.frostfire.FridgeView;

final class FridgeCallbackAdapter implements FridgeView.FridgeCallback {

    @Override
    public void onStart(String data, float offset, float totalOffset) {
        if (FridgeDispatcher.listener != null) {
            FridgeDispatcher.listener.onStart(data, offset, totalOffset);
        }
    }

    @Override
    public void onEnd(String data, float offset, float totalOffset) {
        if (FridgeDispatcher.listener != null) {
            FridgeDispatcher.listener.onEnd(data, offset, totalOffset);
        }
    }

}
