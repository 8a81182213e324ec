/*
 * Stand-in for the native 3D engine's two-finger rotate gesture detector: from the MotionEvents it
 * is fed, it works out the angle of the line between the first two pointers and reports the turn
 * since the last report to its listener (begin when the second finger lands, end when one lifts).
 */
package com.jd.lib.frostfire.gesture;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector {
    private final SimpleOnRotateGestureListener listener;
    private boolean inProgress;
    private float lastAngle;
    private float delta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    /** Degrees turned since the last report the listener accepted; positive is clockwise. */
    public float getRotationDegreesDelta() {
        return delta;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastAngle = angle(event);
                    delta = 0;
                    inProgress = listener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    float current = angle(event);
                    delta = turn(current);
                    if (listener.onRotate(this)) {
                        lastAngle = current;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (inProgress && event.getPointerCount() == 2) {
                    delta = turn(angle(event));
                    end();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    delta = 0;
                    end();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void end() {
        inProgress = false;
        listener.onRotateEnd(this);
    }

    /** Angle of the line from pointer 0 to pointer 1, in degrees. */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /** The turn from the last angle to this one, taken the short way round (-180..180]. */
    private float turn(float current) {
        float d = current - lastAngle;
        while (d > 180f) {
            d -= 360f;
        }
        while (d <= -180f) {
            d += 360f;
        }
        return d;
    }

    public static class SimpleOnRotateGestureListener {
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        public boolean onRotate(RotateGestureDetector detector) {
            return true;
        }

        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }
}
