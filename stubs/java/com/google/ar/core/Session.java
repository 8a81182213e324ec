/*
 * Stand-in for the AR core library's session (no camera or AR service on this machine).
 * isSupported answers from the system property "ar.supported" (default "true"). Once configured
 * and resumed, each update() is a tracked frame; after PLANE_AFTER_UPDATES tracked frames one
 * plane is tracked. While paused the plane reports PAUSED.
 */
package com.google.ar.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Session {
    static final int PLANE_AFTER_UPDATES = 5;

    private final Context context;
    private Config config;
    private boolean resumed;
    private int trackedUpdates;
    private Plane plane;

    public Session(Context context) {
        this.context = context;
    }

    public boolean isSupported(Config config) {
        return Boolean.parseBoolean(System.getProperty("ar.supported", "true"));
    }

    public void configure(Config config) {
        this.config = config;
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    TrackingState trackingState() {
        return resumed && config != null ? TrackingState.TRACKING : TrackingState.PAUSED;
    }

    /**
     * ARCore throws SessionPausedException when update is called while paused; this stub returns a
     * frame.
     */
    public Frame update() {
        if (trackingState() == TrackingState.TRACKING && ++trackedUpdates >= PLANE_AFTER_UPDATES && plane == null) {
            plane = new Plane(this);
        }
        return new Frame();
    }

    public <T> Collection<T> getAllTrackables(Class<T> type) {
        List<T> found = new ArrayList<>();
        if (plane != null && type.isInstance(plane)) {
            found.add(type.cast(plane));
        }
        return found;
    }
}
