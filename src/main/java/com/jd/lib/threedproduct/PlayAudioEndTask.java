package com.jd.lib.threedproduct;

/**
 * Tells the GL thread that a hotspot's audio ended; the engine has no call for it, so it does nothing.
 */
final class PlayAudioEndTask implements Runnable {
    private final ThreedSurfaceView owner;

    PlayAudioEndTask(ThreedSurfaceView threedSurfaceView) {
        owner = threedSurfaceView;
    }

    /**
     * Has an empty body, so posting it leaves the renderer unchanged.
     */
    @Override
    public void run() {
    }
}
