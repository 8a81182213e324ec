package com.jd.lib.threedproduct;

/**
 * Asks on the GL thread whether the model is interactive and wakes the waiting caller.
 */
final class IsInteractionTask implements Runnable {
    private final ThreedSurfaceView owner;
    /**
     * Never written, so the caller keeps its default.
     */
    private final boolean[] result;

    IsInteractionTask(ThreedSurfaceView threedSurfaceView, boolean[] result) {
        owner = threedSurfaceView;
        this.result = result;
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
