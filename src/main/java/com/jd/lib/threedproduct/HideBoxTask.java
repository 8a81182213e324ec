/*
 * Tells the engine, through the renderer's native handle, to hide the 3D coupon box; the coupon
 * callback is left as it is.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.frostfire.ThreedView;

/**
 * 隐藏3D好券摇摇乐
 */

final class HideBoxTask implements Runnable {

    private final ThreedSurfaceView owner;

    HideBoxTask(ThreedSurfaceView threedSurfaceView) {
        owner = threedSurfaceView;
    }

    @Override
    public void run() {
        ThreedView.SetShowBox(owner.mRenderer.getNativeHandle(), false);
    }
}
