/*
 * Wraps one AR model change as a Runnable, with the same arguments as the 3D change. When run, it
 * passes them unchanged to the renderer's prepareArChange rather than prepareThreedChange, on
 * whatever thread executes it.
 */
package com.jd.lib.threedproduct;

/**
 * Stages an AR model change on the renderer; the next frame starts it.
 */
final class ChangeModelForArTask implements Runnable {
    private final ThreedSurfaceView owner;
    private final String modelPath;
    private final String zipPassword;
    private final int sizeX;
    private final int sizeY;
    private final int sizeZ;
    private final String xSidePathName;
    private final String ySidePathName;
    private final String zSidePathName;
    private final ThreedSurfaceView.LoadCallback loadCallback;

    ChangeModelForArTask(ThreedSurfaceView threedSurfaceView, String modelPath, String zipPassword, int sizeX, int sizeY, int sizeZ,
                         String xSidePathName, String ySidePathName, String zSidePathName, ThreedSurfaceView.LoadCallback loadCallback) {
        owner = threedSurfaceView;
        this.modelPath = modelPath;
        this.zipPassword = zipPassword;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.xSidePathName = xSidePathName;
        this.ySidePathName = ySidePathName;
        this.zSidePathName = zSidePathName;
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        // Reads owner.mRenderer at run time; the load callback is handed on here, and this task
        // does not call it itself.
        owner.mRenderer.prepareArChange(modelPath, zipPassword, sizeX, sizeY, sizeZ, xSidePathName, ySidePathName, zSidePathName, loadCallback);
    }
}
