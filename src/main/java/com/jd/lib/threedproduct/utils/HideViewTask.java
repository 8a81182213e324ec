/*
 * Delayed task from ViewHideTimer.hideViewDelayed that sets the view to GONE, unless cancelHide
 * has already set the hidden flag.
 */
package com.jd.lib.threedproduct.utils;

import android.view.View;

final class HideViewTask implements Runnable {

    final ViewHideTimer owner;
    final View view;

    @Override
    public final void run() {
        if (!owner.hidden && view != null) {
            view.setVisibility(View.GONE);
        }
    }

    HideViewTask(ViewHideTimer owner, View view) {
        this.owner = owner;
        this.view = view;
    }
}
