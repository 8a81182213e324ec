package com.jd.lib.threedproduct;

/**
 * Asks for the scene button pictures on the GL thread; the engine has no call for it, so it does nothing.
 */
final class GetSceneButtonPictureTask implements Runnable {
    private final ThreedSurfaceView owner;

    GetSceneButtonPictureTask(ThreedSurfaceView threedSurfaceView) {
        owner = threedSurfaceView;
    }

    /**
     * Posting this task has no effect, and no caller is woken.
     */
    @Override
    public void run() {
    }
}
