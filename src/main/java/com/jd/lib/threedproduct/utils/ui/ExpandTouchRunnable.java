/*
 * Enlarges a view's tap area: it takes the view's hit rectangle in its parent's coordinates, grows
 * it by 50 pixels on every side, and installs it on the parent as a TouchDelegate that forwards to
 * the view.
 */
package com.jd.lib.threedproduct.utils.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class ExpandTouchRunnable implements Runnable {
    final View target;
    final int expansion;
    final View parent;

    ExpandTouchRunnable(View target, View parent) {
        this.target = target;
        this.expansion = 50;
        this.parent = parent;
    }

    @Override
    public final void run() {
        Rect r = new Rect();
        target.getHitRect(r);
        r.left -= expansion;
        r.top -= expansion;
        r.right += expansion;
        r.bottom += expansion;

        TouchDelegate touchDelegate = new TouchDelegate(r, target);
        parent.setTouchDelegate(touchDelegate);
    }
}
