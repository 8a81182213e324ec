/*
 * When an animation ends, removes the animated view from the holder's container and drops its key
 * from the holder's view map. A view therefore leaves both only after its animation completes, and
 * start and repeat events are ignored.
 */
package com.jd.lib.threedproduct;

import android.view.View;
import android.view.animation.Animation;

final class ViewRemover implements Animation.AnimationListener {
    final HotspotManager.OverlayHolder holder;
    final View view;
    final String key;

    ViewRemover(HotspotManager.OverlayHolder holder, View view, String key) {
        this.holder = holder;
        this.view = view;
        this.key = key;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.holder.container.removeView(this.view);
        this.holder.views.remove(this.key);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
