package com.jd.lib.threedproduct;

/**
 * Asks for the scene margins on the GL thread and wakes the waiting caller.
 */
final class GetSceneMarginTask implements Runnable {
    private final ThreedSurfaceView owner;
    /**
     * Never written, so the caller keeps its default.
     */
    private final int[] margin;

    GetSceneMarginTask(ThreedSurfaceView threedSurfaceView, int[] margin) {
        owner = threedSurfaceView;
        this.margin = margin;
    }

    @Override
    public void run() {
        // The engine answers nothing for this; the waiting caller is woken and keeps its default.
        synchronized (owner.mRenderer) {
            // notify needs mRenderer's monitor, held here, and it wakes one waiter.
            owner.mRenderer.notify();
        }
    }
}
