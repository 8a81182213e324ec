/*
 * Stand-in for the AR core library's frame, the result of one Session.update(); the code reads
 * nothing from it.
 */
package com.google.ar.core;

/**
 * ARCore's Frame offers the camera and hit tests; this one has no members.
 */
public class Frame {
}
