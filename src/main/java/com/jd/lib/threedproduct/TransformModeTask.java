package com.jd.lib.threedproduct;

/**
 * Switches the renderer between AR and 3D display on the GL thread.
 */
final class TransformModeTask implements Runnable {
    private final ThreedSurfaceView owner;
    private final boolean isAr;
    private final ThreedSurfaceView.LoadCallback listener;

    TransformModeTask(ThreedSurfaceView threedSurfaceView, boolean isAr, ThreedSurfaceView.LoadCallback listener) {
        owner = threedSurfaceView;
        this.isAr = isAr;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The renderer is passed to a static call, and the listener is handed on for the
        // renderer's load report.
        ThreedSurfaceView.ThreedRenderer.transformMode(owner.mRenderer, isAr, listener);
    }
}
