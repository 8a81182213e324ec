/*
 * Wraps one 3D model change as a Runnable. It holds the model path, zip password, three box sizes,
 * the three side label path names and the load callback. When run, it passes them unchanged to the
 * renderer's prepareThreedChange, on whatever thread executes it.
 */
package com.jd.lib.threedproduct;

/**
 * Stages a 3D model change on the renderer.
 */
final class ChangeModelFor3dTask implements Runnable {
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

    ChangeModelFor3dTask(ThreedSurfaceView threedSurfaceView, String modelPath, String zipPassword, int sizeX, int sizeY, int sizeZ,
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
        // Reads owner.mRenderer when the task runs, not when it is built, so the change reaches
        // the renderer in place at run time.
        owner.mRenderer.prepareThreedChange(modelPath, zipPassword, sizeX, sizeY, sizeZ, xSidePathName, ySidePathName, zSidePathName, loadCallback);
    }
}
