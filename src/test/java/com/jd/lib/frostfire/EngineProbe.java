/*
 * Each reader looks up the state that ThreedView holds for an integer view handle and returns one
 * of its fields. This lets the tests check the scale, rotation, movement, sensor rotation, pause
 * state, touch and scene path the engine was given.
 */
package com.jd.lib.frostfire;

/**
 * Test helper: reads back what the engine stand-in holds for a view handle.
 */
public final class EngineProbe {
    private EngineProbe() {
    }

    /**
     * This is the only reader that allows an unknown handle. The others dereference the state and
     * throw NullPointerException when the handle has none.
     */
    public static boolean exists(int handle) {
        return ThreedView.state(handle) != null;
    }

    public static float scale(int handle) {
        return ThreedView.state(handle).scale;
    }

    public static float rotation(int handle) {
        return ThreedView.state(handle).rotation;
    }

    public static float moveX(int handle) {
        return ThreedView.state(handle).moveX;
    }

    /**
     * The method returns the array the state holds, so writing to it changes that state.
     */
    public static float[] sensorRotation(int handle) {
        return ThreedView.state(handle).sensorRotation;
    }

    public static boolean paused(int handle) {
        return ThreedView.state(handle).paused;
    }

    public static float touchX(int handle) {
        return ThreedView.state(handle).touchX;
    }

    public static String scenePath(int handle) {
        return ThreedView.state(handle).scenePath;
    }
}
