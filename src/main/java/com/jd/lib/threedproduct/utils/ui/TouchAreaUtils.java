/*
 * Enlarges a view's touch area by posting an ExpandTouchRunnable to its parent, and does nothing
 * unless that parent is a View.
 */
package com.jd.lib.threedproduct.utils.ui;

import android.view.View;
import android.view.ViewParent;

public final class TouchAreaUtils {

    public static void expandTouchArea(View v) {
        ViewParent parent = v.getParent();
        if (null != parent && View.class.isInstance(parent)) {
            View parentView = (View) parent;
            parentView.post(new ExpandTouchRunnable(v, parentView));
        }
    }

}
