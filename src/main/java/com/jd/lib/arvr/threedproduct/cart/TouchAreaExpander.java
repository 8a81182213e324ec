/*
 * Widens a view's touch area by 50 pixels on every side by installing a TouchDelegate on its
 * parent. It reads the hit rectangle, so it must run after layout. Example: a hit rect of
 * 0,0,40,40 becomes -50,-50,90,90. The parent holds only this one delegate afterwards.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

// 用于扩大点击区域的 Runnable
final class TouchAreaExpander implements Runnable {
    final View hitView;
    final int touchSlop;
    final View parentView;

    TouchAreaExpander(View hitView, View parentView) {
        this.hitView = hitView;
        this.touchSlop = 50;
        this.parentView = parentView;
    }

    @Override
    public final void run() {
        Rect hitRect = new Rect();
        hitView.getHitRect(hitRect);
        hitRect.left -= touchSlop;
        hitRect.top -= touchSlop;
        hitRect.right += touchSlop;
        hitRect.bottom += touchSlop;
        TouchDelegate delegate = new TouchDelegate(hitRect, hitView);
        parentView.setTouchDelegate(delegate);
    }
}
