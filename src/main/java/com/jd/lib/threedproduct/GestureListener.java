package com.jd.lib.threedproduct;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Passes confirmed single taps and double taps to the view: the tap goes to the native view as
 * action 1 or 2, and a single tap also to the view's onSingleTap hook.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ThreedSurfaceView owner;

    GestureListener(ThreedSurfaceView threedSurfaceView) {
        owner = threedSurfaceView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // GestureDetector sends this only after the double-tap timeout, so a double tap never also
        // sends action 1.
        owner.processModelEvent(1, e);
        owner.onSingleTap(e);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A double tap reaches only the native view, not onSingleTap.
        owner.processModelEvent(2, e);
        return true;
    }
}
