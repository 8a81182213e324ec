package com.jd.lib.frostfire;

/**
 * Lets the page tests see whether the engine shows the coupon box, as a user sees the screen.
 */
public final class CouponBoxProbe {
    private CouponBoxProbe() {
    }

    /**
     * False when the engine holds no state for the handle.
     */
    public static boolean shown(int handle) {
        ViewState s = ThreedView.state(handle);
        return s != null && s.boxShown;
    }
}
