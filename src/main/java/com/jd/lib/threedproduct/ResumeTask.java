/*
 * Tells the 3D engine to resume through the renderer's native handle; the renderer must be
 * non-null when this runs.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.frostfire.ThreedView;

final class ResumeTask implements Runnable {
    private final ThreedSurfaceView owner;

    ResumeTask(ThreedSurfaceView threedSurfaceView) {
        owner = threedSurfaceView;
    }

    @Override
    public void run() {
        ThreedView.OnResume(owner.mRenderer.getNativeHandle());
    }
}
