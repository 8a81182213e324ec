/*
 * Tells the fragment that loading finished and detaches the loading root view from its parent. It
 * clears the field so a later show() inflates a new one. Nothing is done once the fragment is no
 * longer added.
 */
package com.jd.lib.threedproduct;

import android.view.ViewGroup;

final class RemoveViewTask implements Runnable {
    final RemoveViewListener owner;

    RemoveViewTask(RemoveViewListener removeViewListener) {
        this.owner = removeViewListener;
    }

    @Override
    public final void run() {
        if (this.owner.owner.isAttached()) {
            owner.owner.fragment.onLoadingFinished();
            if (owner.owner.rootView != null) {
                ((ViewGroup) owner.owner.rootView.getParent()).removeView(owner.owner.rootView);
                owner.owner.rootView = null;
            }
        }
    }
}
