package com.jd.lib.threedproduct.entity;

/**
 * Told by an AR view when it has found the first plane to place the model on.
 */
public interface ReadyCallback {
    /**
     * ArCoreView calls this from its draw loop on the GL thread, once per started session.
     */
    void onPlaneDetected();
}
