/*
 * Stand-in for the AR service's camera of one frame: its tracking state, pose, view matrix and a
 * perspective projection for the display's aspect.
 */
package com.huawei.hiar;

import android.opengl.Matrix;

public class ARCamera {
    /** Vertical field of view, in degrees. */
    static final float FOV_Y = 60f;

    private final ARTrackable.TrackingState state;
    private final float[] view;
    private final float aspect;

    ARCamera(ARTrackable.TrackingState state, float[] view, float aspect) {
        this.state = state;
        this.view = view.clone();
        this.aspect = aspect;
    }

    public ARTrackable.TrackingState getTrackingState() {
        return state;
    }

    public void getProjectionMatrix(float[] dest, int offset, float near, float far) {
        Matrix.perspectiveM(dest, offset, FOV_Y, aspect, near, far);
    }

    public void getViewMatrix(float[] dest, int offset) {
        System.arraycopy(view, 0, dest, offset, 16);
    }

    /** The camera's pose in the world: the inverse of the view matrix. */
    public ARPose getDisplayOrientedPose() {
        float[] pose = new float[16];
        Matrix.invertM(pose, 0, view, 0);
        return new ARPose(pose);
    }
}
