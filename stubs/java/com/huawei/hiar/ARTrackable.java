/*
 * Stand-in for the AR service's trackable: something the session tracks, with its tracking state.
 */
package com.huawei.hiar;

public interface ARTrackable {
    TrackingState getTrackingState();

    enum TrackingState {
        TRACKING,
        PAUSED,
        STOPPED
    }
}
