/*
 * Part of the stand-in for the native 3D engine: what one engine handle holds, as set by the
 * ThreedView calls, and the answers worked out from it. Nothing is drawn.
 */
package com.jd.lib.frostfire;

import android.opengl.Matrix;

final class ViewState {
    /** How long the opened coupon box plays before its end callback, in ms. */
    static final long OPEN_ANIMATION_MS = 1000;
    /** Model turn per pixel of a one-finger drag, in degrees. */
    static final float DEGREES_PER_PIXEL = 0.5f;
    /** Model travel on the AR plane per pixel of a drag, in metres. */
    static final float METRES_PER_PIXEL = 0.002f;

    final boolean supportAr;
    final boolean fridge;
    int width;
    int height;
    boolean paused;
    boolean ar;
    int interactionHandle;

    String modelPath;
    String password;
    int modelType;
    ModelPackage model;
    String scenePath;
    int sceneType;
    ModelPackage scene;

    float scale = 1f;
    float moveX;
    float moveY;
    float rotation;
    final float[] sensorRotation = new float[3];
    int sensorType;
    long sensorTimestamp;
    float[] sensorValues;
    float lastFocusX;
    float lastFocusY;
    float touchX;
    float touchY;
    boolean locked;
    String activeHotspot;

    int[] boxSizes;
    String[] boxTexts;

    String shakeBox;
    String openBox;
    String boxTip;
    int boxType;
    boolean boxShown;
    boolean boxOpened;
    long boxOpenTime;
    String[] pickCallback;
    String[] openEndCallback;

    /** ArChangeModel result waiting for its first poll (1 ok); changeFinish answers the later polls. */
    int changePending;
    ModelPackage changeModel;
    int changeFinish;

    float[] cameraUp;
    float[] cameraDir;
    float[] cameraPos;
    float[] cameraProj;
    boolean planeLoaded;
    boolean topAndDownLoaded;
    float[] planePose;
    float[] planeCenter;
    float planeExtentX;
    float planeExtentZ;
    /** Where the model stands in the AR world; set on the first plane. */
    float[] anchor;

    byte[] streamed;

    ViewState(int width, int height, boolean supportAr, boolean fridge) {
        this.width = width;
        this.height = height;
        this.supportAr = supportAr;
        this.fridge = fridge;
    }

    void resetView() {
        scale = 1f;
        moveX = 0;
        moveY = 0;
        rotation = 0;
        sensorRotation[0] = 0;
        sensorRotation[1] = 0;
        sensorRotation[2] = 0;
    }

    /** A drag: one finger turns the model in 3D; two fingers, or any drag in AR, move it. */
    void move(float x, float y, int pointers) {
        float dx = x - lastFocusX;
        float dy = y - lastFocusY;
        lastFocusX = x;
        lastFocusY = y;
        if (locked) {
            return;
        }
        if (pointers == 1 && !ar) {
            rotation += dx * DEGREES_PER_PIXEL;
        } else {
            moveX += dx;
            moveY += dy;
        }
    }

    /**
     * Screen x, y of the model and its turn in degrees, or null with no model (or, in AR, before it
     * stands on a plane or when it is behind the camera).
     */
    synchronized float[] modelPosition() {
        if (model == null) {
            return null;
        }
        if (!ar) {
            return new float[] {width / 2f + moveX, height / 2f + moveY, rotation};
        }
        if (anchor == null || cameraPos == null) {
            return null;
        }
        float[] view = new float[16];
        Matrix.setLookAtM(view, 0, cameraPos[0], cameraPos[1], cameraPos[2],
                cameraPos[0] + cameraDir[0], cameraPos[1] + cameraDir[1], cameraPos[2] + cameraDir[2],
                cameraUp[0], cameraUp[1], cameraUp[2]);
        float[] viewProj = new float[16];
        Matrix.multiplyMM(viewProj, 0, cameraProj, 0, view, 0);
        float[] clip = new float[4];
        Matrix.multiplyMV(clip, 0, viewProj, 0, new float[] {anchor[0] + moveX * METRES_PER_PIXEL,
                anchor[1], anchor[2] + moveY * METRES_PER_PIXEL, 1f}, 0);
        if (clip[3] <= 0) {
            return null;
        }
        float x = (clip[0] / clip[3] + 1f) / 2f * width;
        float y = (1f - clip[1] / clip[3]) / 2f * height;
        return new float[] {x, y, rotation};
    }
}
