/*
 * Tells the 3D engine to reset through the renderer's native handle; the renderer must be non-null
 * when this runs.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.frostfire.ThreedView;

final class ResetTask implements Runnable {
    private final ThreedSurfaceView owner;

    ResetTask(ThreedSurfaceView threedSurfaceView) {
        owner = threedSurfaceView;
    }

    @Override
    public void run() {
        ThreedView.reset(owner.mRenderer.getNativeHandle());
    }
}
