/*
 * Shuts down the engine and releases the renderer, then wakes a thread waiting on the renderer's
 * monitor.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.frostfire.ThreedView;

final class ExitTask implements Runnable {
    private final ThreedSurfaceView owner;

    ExitTask(ThreedSurfaceView threedSurfaceView) {
        owner = threedSurfaceView;
    }

    @Override
    public void run() {
        ThreedView.OnExit(owner.mRenderer.getNativeHandle());
        owner.mRenderer.release();

        synchronized (owner.mRenderer) {
            owner.mRenderer.notify();
        }
    }
}
