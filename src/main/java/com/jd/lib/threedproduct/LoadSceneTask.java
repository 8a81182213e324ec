/*
 * Wraps a scene load as a Runnable. When run, it passes the scene file path, scene type and
 * callback unchanged to the renderer's loadBackgroundNow.
 */
package com.jd.lib.threedproduct;

/**
 * Loads a scene at once on the GL thread.
 */
final class LoadSceneTask implements Runnable {
    private final ThreedSurfaceView owner;
    private final String sceneFilePath;
    private final int sceneType;
    private final ThreedSurfaceView.LoadCallback listener;

    LoadSceneTask(ThreedSurfaceView threedSurfaceView, String sceneFilePath, int sceneType, ThreedSurfaceView.LoadCallback listener) {
        owner = threedSurfaceView;
        this.sceneFilePath = sceneFilePath;
        this.sceneType = sceneType;
        this.listener = listener;
    }

    @Override
    public void run() {
        // LoadScenePendingTask passes the same values to loadBackground instead.
        owner.mRenderer.loadBackgroundNow(sceneFilePath, sceneType, listener);
    }
}
