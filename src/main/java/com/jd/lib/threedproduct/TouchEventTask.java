/*
 * Forwards a touch to the 3D engine. A single tap also starts an interactive touch, and a double
 * tap is sent on its own.
 */
package com.jd.lib.threedproduct;

import android.view.MotionEvent;

import com.jd.lib.frostfire.ThreedView;

final class TouchEventTask implements Runnable {

    private final ThreedSurfaceView owner;

    private final int action;

    private final MotionEvent event;

    TouchEventTask(ThreedSurfaceView threedSurfaceView, int action, MotionEvent motionEvent) {
        owner = threedSurfaceView;
        this.action = action;
        event = motionEvent;
    }

    @Override
    public void run() {
        // action is a 1-based index into TouchActionMap.mapping, so it must be at least 1. A
        // mapped value other than 1 or 2 sends nothing.
        switch (TouchActionMap.mapping[action - 1]) {
            case 1:
                ThreedView.onSingleTap(owner.mRenderer.getNativeHandle(), event.getX(), event.getY());

                //交互式3D触摸事件，此处为开始触摸的事件(botton key down)
                ThreedView.OnTouchBegin(owner.mRenderer.getNativeHandle(), event.getX(), event.getY());

                break;
            case 2:
                ThreedView.onDoubleTap(owner.mRenderer.getNativeHandle(), event.getX(), event.getY());
                break;
        }
    }
}
