/*
 * Stand-in for the AR service's detected plane: a horizontal, upward-facing floor patch whose
 * extents grow with the session's tracked frames; it tracks while its session does.
 */
package com.huawei.hiar;

import android.opengl.Matrix;

public class ARPlane implements ARTrackable {
    private final ARSession session;
    private final ARPose centerPose;
    private float extentX;
    private float extentZ;

    ARPlane(ARSession session, float x, float y, float z) {
        this.session = session;
        float[] pose = new float[16];
        Matrix.setIdentityM(pose, 0);
        Matrix.translateM(pose, 0, x, y, z);
        this.centerPose = new ARPose(pose);
    }

    void setExtents(float x, float z) {
        extentX = x;
        extentZ = z;
    }

    public PlaneType getType() {
        return PlaneType.HORIZONTAL_UPWARD_FACING;
    }

    @Override
    public TrackingState getTrackingState() {
        return session.trackingState();
    }

    public ARPose getCenterPose() {
        return centerPose;
    }

    public float getExtentX() {
        return extentX;
    }

    public float getExtentZ() {
        return extentZ;
    }

    public enum PlaneType {
        HORIZONTAL_UPWARD_FACING
    }
}
