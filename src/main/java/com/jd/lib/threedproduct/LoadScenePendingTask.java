/*
 * Wraps a scene load as a Runnable. When run, it passes the scene file path, scene type and
 * callback unchanged to the renderer's loadBackground.
 */
package com.jd.lib.threedproduct;

/**
 * Stages a scene on the renderer; the next frame loads it.
 */
final class LoadScenePendingTask implements Runnable {
    private final ThreedSurfaceView owner;
    private final String sceneFilePath;
    private final int sceneType;
    private final ThreedSurfaceView.LoadCallback listener;

    LoadScenePendingTask(ThreedSurfaceView threedSurfaceView, String sceneFilePath, int sceneType, ThreedSurfaceView.LoadCallback listener) {
        owner = threedSurfaceView;
        this.sceneFilePath = sceneFilePath;
        this.sceneType = sceneType;
        this.listener = listener;
    }

    @Override
    public void run() {
        // LoadSceneTask passes the same three values to loadBackgroundNow instead.
        owner.mRenderer.loadBackground(sceneFilePath, sceneType, listener);
    }
}
