/*
 * Stand-in for the AR core library's detected plane; it tracks while its session does.
 */
package com.google.ar.core;

public class Plane {
    private final Session session;

    Plane(Session session) {
        this.session = session;
    }

    public TrackingState getTrackingState() {
        return session.trackingState();
    }
}
