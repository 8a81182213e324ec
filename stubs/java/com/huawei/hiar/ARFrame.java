/*
 * Stand-in for the AR service's frame, the result of one ARSession.update(): its camera, whether
 * the display geometry changed since the last frame, and the screen-quad texture coordinates
 * turned for the display rotation.
 */
package com.huawei.hiar;

import java.nio.FloatBuffer;

public class ARFrame {
    private final ARCamera camera;
    private final boolean geometryChanged;
    private final int rotation;

    ARFrame(ARCamera camera, boolean geometryChanged, int rotation) {
        this.camera = camera;
        this.geometryChanged = geometryChanged;
        this.rotation = rotation;
    }

    public ARCamera getCamera() {
        return camera;
    }

    public boolean hasDisplayGeometryChanged() {
        return geometryChanged;
    }

    /** Each (u, v) pair of in, turned a quarter for each step of the display rotation, into out. */
    public void transformDisplayUvCoords(FloatBuffer in, FloatBuffer out) {
        for (int i = 0; i + 1 < in.limit(); i += 2) {
            float u = in.get(i);
            float v = in.get(i + 1);
            for (int r = 0; r < rotation; r++) {
                float t = u;
                u = 1f - v;
                v = t;
            }
            out.put(i, u);
            out.put(i + 1, v);
        }
    }
}
