/*
 * Stand-in for the AR service's session (no camera or service on this machine). isSupported answers
 * from the system property "ar.supported" (default "true"). Once configured and resumed, each
 * update() gives a frame whose camera tracks: it stands 1.4 m above the floor, looks at a point
 * 1.5 m ahead on it and slowly sways left and right. After PLANE_AFTER_UPDATES tracked frames one
 * horizontal upward-facing plane is tracked there, its extents growing to at most 2 m by 1.6 m.
 * While paused the camera and plane report PAUSED; after stop(), STOPPED.
 */
package com.huawei.hiar;

import android.content.Context;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ARSession {
    static final int PLANE_AFTER_UPDATES = 5;
    static final float CAMERA_HEIGHT = 1.4f;
    static final float PLANE_DISTANCE = 1.5f;

    private final Context context;
    private ARWorldTrackingConfig config;
    private int textureName;
    private int rotation;
    private int width;
    private int height;
    private boolean geometryChanged;
    private boolean resumed;
    private boolean stopped;
    private int trackedUpdates;
    private float[] view;
    private ARPlane plane;

    public ARSession(Context context) {
        this.context = context;
    }

    public boolean isSupported(ARWorldTrackingConfig config) {
        return Boolean.parseBoolean(System.getProperty("ar.supported", "true"));
    }

    public void configure(ARWorldTrackingConfig config) {
        this.config = config;
    }

    public void setCameraTextureName(int textureName) {
        this.textureName = textureName;
    }

    public void setDisplayGeometry(int rotation, int width, int height) {
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        geometryChanged = true;
    }

    public void resume() {
        if (!stopped) {
            resumed = true;
        }
    }

    public void pause() {
        resumed = false;
    }

    public void stop() {
        resumed = false;
        stopped = true;
    }

    ARTrackable.TrackingState trackingState() {
        if (stopped) {
            return ARTrackable.TrackingState.STOPPED;
        }
        return resumed && config != null ? ARTrackable.TrackingState.TRACKING : ARTrackable.TrackingState.PAUSED;
    }

    public ARFrame update() {
        ARTrackable.TrackingState state = trackingState();
        if (state == ARTrackable.TrackingState.TRACKING) {
            trackedUpdates++;
            float sway = 0.2f * (float) Math.sin(trackedUpdates / 30.0);
            view = new float[16];
            Matrix.setLookAtM(view, 0, sway, CAMERA_HEIGHT, 0f, 0f, 0f, -PLANE_DISTANCE, 0f, 1f, 0f);
            if (trackedUpdates >= PLANE_AFTER_UPDATES) {
                if (plane == null) {
                    plane = new ARPlane(this, 0f, 0f, -PLANE_DISTANCE);
                }
                float grown = 0.3f + 0.05f * (trackedUpdates - PLANE_AFTER_UPDATES);
                plane.setExtents(Math.min(2f, grown), Math.min(1.6f, grown * 0.8f));
            }
        }
        if (view == null) {
            view = new float[16];
            Matrix.setIdentityM(view, 0);
        }
        float aspect = width > 0 && height > 0 ? (float) width / height : 1f;
        ARFrame frame = new ARFrame(new ARCamera(state, view, aspect), geometryChanged, rotation);
        geometryChanged = false;
        return frame;
    }

    public <T extends ARTrackable> Collection<T> getAllTrackables(Class<T> type) {
        List<T> found = new ArrayList<>();
        if (plane != null && type.isInstance(plane)) {
            found.add(type.cast(plane));
        }
        return found;
    }
}
