/*
 * Tells the 3D engine to pause through the renderer's native handle; the renderer must be non-null
 * when this runs.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.frostfire.ThreedView;

final class PauseTask implements Runnable {
    private final ThreedSurfaceView owner;

    PauseTask(ThreedSurfaceView threedSurfaceView) {
        owner = threedSurfaceView;
    }

    @Override
    public void run() {
        ThreedView.OnPause(owner.mRenderer.getNativeHandle());
    }
}
