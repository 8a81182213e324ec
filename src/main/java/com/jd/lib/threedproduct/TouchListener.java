package com.jd.lib.threedproduct;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds every touch on the view to its pinch, move, rotate and tap detectors.
 */
final class TouchListener implements View.OnTouchListener {
    private final ThreedSurfaceView owner;

    TouchListener(ThreedSurfaceView threedSurfaceView) {
        owner = threedSurfaceView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every detector sees every event, in this order. Returning true keeps the rest of the
        // gesture coming to this view.
        owner.mScaleDetector.onTouchEvent(event);
        owner.mMoveDetector.onTouchEvent(event);
        owner.mRotateDetector.onTouchEvent(event);
        owner.mGestureDetector.onTouchEvent(event);
        return true;
    }
}
