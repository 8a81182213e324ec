package com.jd.lib.threedproduct;

/**
 * Selects the interaction scene on the GL thread; the engine has no call for it, so it does nothing.
 */
final class SetInteractionSceneTask implements Runnable {
    private final ThreedSurfaceView owner;
    /**
     * Index of the scene to select, fixed when the task is queued.
     */
    private final int sceneIndex;

    SetInteractionSceneTask(ThreedSurfaceView threedSurfaceView, int sceneIndex) {
        owner = threedSurfaceView;
        this.sceneIndex = sceneIndex;
    }

    @Override
    public void run() {
    }
}
