/*
 * Stand-in for the native 3D engine's fridge view: holds the one FridgeCallback that hears when a
 * hotspot of a fridge model starts and ends (ThreedView.onSingleTap decides which, from the
 * model's hotspots.txt).
 */
package com.jd.lib.frostfire;

public class FridgeView {
    private static FridgeCallback callback;

    public interface FridgeCallback {
        void onStart(String hotspot, float x, float y);

        void onEnd(String hotspot, float x, float y);
    }

    public static void setFridgeCallback(FridgeCallback fridgeCallback) {
        callback = fridgeCallback;
    }

    static void start(String hotspot, float x, float y) {
        FridgeCallback c = callback;
        if (c != null) {
            c.onStart(hotspot, x, y);
        }
    }

    static void end(String hotspot, float x, float y) {
        FridgeCallback c = callback;
        if (c != null) {
            c.onEnd(hotspot, x, y);
        }
    }
}
