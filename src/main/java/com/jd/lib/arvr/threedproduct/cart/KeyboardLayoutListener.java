/*
 * Infers soft keyboard visibility on each global layout from how far the window's visible frame
 * height moved from the watcher's stored baseline, and notifies the watcher's listener.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardHeightWatcher watcher;

    KeyboardLayoutListener(KeyboardHeightWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onGlobalLayout() {
        Rect r = new Rect();
        watcher.decorView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        // A zero baseline means the watcher read the height before layout, so the first pass only
        // records the height.
        if (watcher.lastHeight == 0) {
            watcher.lastHeight = visibleHeight;
            return;
        }
        if (watcher.lastHeight != visibleHeight) {
            // Only changes larger than 150 pixels notify and move the baseline: 1800 to 1000 is a
            // drop of 800, reported as shown, while a 100 pixel change leaves the baseline
            // untouched.
            if ((watcher.lastHeight - visibleHeight) > 150) {
                // Keyboard is show
                if (watcher.listener != null) {
                    watcher.listener.onKeyboardShown();
                }
                watcher.lastHeight = visibleHeight;
            } else if ((visibleHeight - watcher.lastHeight) > 150) {
                // Keyboard is hide
                if (watcher.listener != null) {
                    watcher.listener.onKeyboardHidden();
                }
                watcher.lastHeight = visibleHeight;
            }
        }
    }
}
