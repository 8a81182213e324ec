package com.jd.lib.threedproduct.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the focus point (the mean of the pointers down) of a move with one or more fingers. A
 * move begins at the first motion; a change in the number of fingers ends it and the next motion
 * begins a new one, so each move reports one pointer count.
 */
public class MoveDetector {
    private final MoveGestureListener listener;
    private float focusX;
    private float focusY;
    private int pointerCount;
    private boolean moving;

    public MoveDetector(Context context, MoveGestureListener listener) {
        this.listener = listener;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The end is reported before the focus is recomputed, so onMoveEnd still sees the focus
        // and pointer count of the move that ends.
        if (moving && (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            moving = false;
            listener.onMoveEnd(this, pointerCount);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            return true;
        }
        // A lifting pointer no longer counts towards the focus.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        // count is never zero here. ACTION_POINTER_UP only comes with two or more pointers down,
        // so skipping one leaves at least one.
        focusX = sumX / count;
        focusY = sumY / count;
        pointerCount = count;
        // A move begins with the first motion, so fingers that only land and lift (a tap) make none.
        if (action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        if (!moving) {
            // If onMoveBegin returns false, moving stays false and the next ACTION_MOVE asks
            // again.
            moving = listener.onMoveBegin();
        }
        if (moving) {
            // The return value of onMove is not used.
            listener.onMove(this, pointerCount);
        }
        return true;
    }

    /**
     * Receives a move: onMoveBegin at its first motion, onMove with the current pointer count,
     * onMoveEnd when the fingers lift or their number changes.
     */
    public static class MoveGestureListener {
        public boolean onMoveBegin() {
            return true;
        }

        public boolean onMove(MoveDetector detector, int pointerCount) {
            return true;
        }

        public void onMoveEnd(MoveDetector detector, int pointerCount) {
        }
    }
}
