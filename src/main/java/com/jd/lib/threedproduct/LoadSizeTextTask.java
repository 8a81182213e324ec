/*
 * Wraps the three box sizes and the three side label path names as a Runnable. When run, it hands
 * them to the renderer's loadSizeText in x, y, z order.
 */
package com.jd.lib.threedproduct;

/**
 * Loads the size labels of the model's box on the GL thread.
 */
final class LoadSizeTextTask implements Runnable {
    private final ThreedSurfaceView owner;
    private final int sizeX;
    private final int sizeY;
    private final int sizeZ;
    private final String xSidePathName;
    private final String ySidePathName;
    private final String zSidePathName;

    LoadSizeTextTask(ThreedSurfaceView threedSurfaceView, int sizeX, int sizeY, int sizeZ, String xSidePathName, String ySidePathName,
                     String zSidePathName) {
        owner = threedSurfaceView;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.xSidePathName = xSidePathName;
        this.ySidePathName = ySidePathName;
        this.zSidePathName = zSidePathName;
    }

    @Override
    public void run() {
        // No callback is passed, so whoever queues this task gets no report of whether the labels
        // loaded.
        owner.mRenderer.loadSizeText(sizeX, sizeY, sizeZ, xSidePathName, ySidePathName, zSidePathName);
    }
}
