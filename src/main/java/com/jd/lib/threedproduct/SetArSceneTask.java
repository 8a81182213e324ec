package com.jd.lib.threedproduct;

/**
 * Switches to the AR scene on the GL thread; the engine has no call for it, so it does nothing.
 */
final class SetArSceneTask implements Runnable {
    private final ThreedSurfaceView owner;

    SetArSceneTask(ThreedSurfaceView threedSurfaceView) {
        owner = threedSurfaceView;
    }

    /**
     * Neither the owner nor any state is touched when this runs.
     */
    @Override
    public void run() {
    }
}
