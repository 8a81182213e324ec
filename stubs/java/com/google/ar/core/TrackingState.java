/*
 * Stand-in for the AR core library's tracking states.
 */
package com.google.ar.core;

public enum TrackingState {
    /**
     * ARCore also has STOPPED; this enum lacks it.
     */
    TRACKING, PAUSED
}
