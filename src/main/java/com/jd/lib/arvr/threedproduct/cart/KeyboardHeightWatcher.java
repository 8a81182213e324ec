package com.jd.lib.arvr.threedproduct.cart;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Watches the activity's visible window height and reports keyboard show/hide to one listener.
 */
public final class KeyboardHeightWatcher {

    int lastHeight;
    KeyboardStateListener listener;
    View decorView;

    private KeyboardHeightWatcher(Activity activity) {
        // Seeds the baseline with the visible frame height that the layout listener compares; if
        // layout has not happened yet the root view height is 0, and the first layout pass
        // replaces it.
        lastHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        decorView = activity.getWindow().getDecorView();
        if (lastHeight != 0) {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            lastHeight = r.height();
        }
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

    public static void register(Activity activity, KeyboardStateListener listener) {
        // The watcher keeps itself alive only through the layout listener it registers; no
        // reference is returned, so it cannot be unregistered here.
        new KeyboardHeightWatcher(activity).listener = listener;
    }

    public interface KeyboardStateListener {

        void onKeyboardShown();
        void onKeyboardHidden();

    }
}
