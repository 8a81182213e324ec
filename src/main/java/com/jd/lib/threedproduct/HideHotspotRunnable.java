/*
 * On the UI thread, undoes what ShowHotspotRunnable did when a hotspot touch ends. For any of the
 * six Hitpoint names it fades the shared tip view out over 500 ms if tipShowing is set. For
 * Hitpoint3 it also dismisses the help dialog and drops the reference to it. Door and drawer names
 * show nothing, so their end events pass through with no effect.
 */
package com.jd.lib.threedproduct;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

final class HideHotspotRunnable implements Runnable {
    final InteractiveMenuFragment.HotspotListener listener;
    final String hotspotName;
    final float x;
    final float y;

    HideHotspotRunnable(InteractiveMenuFragment.HotspotListener hotspotListener, String hotspotName, float x, float y) {
        listener = hotspotListener;
        this.hotspotName = hotspotName;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        InteractiveMenuFragment fragment = listener.getFragment();
        if ("Hitpoint1".equals(hotspotName)
                || "Hitpoint2".equals(hotspotName)
                || "Hitpoint3".equals(hotspotName)
                || "Hitpoint4".equals(hotspotName)
                || "Hitpoint5".equals(hotspotName)
                || "Hitpoint6".equals(hotspotName)) {
            if (fragment.tipShowing) {
                PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                ObjectAnimator.ofPropertyValuesHolder(fragment.tipView, alphaHolder).setDuration(500).start();

                fragment.tipShowing = false;
            }
        }

        if ("Hitpoint3".equals(hotspotName)) {
            if (fragment.helpDialog != null) {
                fragment.helpDialog.dismissAnimated();
                // Clearing the field stops a second end event from dismissing the same dialog
                // again.
                fragment.helpDialog = null;
            }
        }
    }
}
