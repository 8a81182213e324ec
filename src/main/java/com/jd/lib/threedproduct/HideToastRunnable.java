/*
 * Hides the shared toast view after its delay. It compares itself by identity with
 * fragment.shownToast and skips the hide if the fragment is detached.
 */
package com.jd.lib.threedproduct;

import android.view.View;

class HideToastRunnable implements Runnable {

    final ShowToastRunnable task;
    HideToastRunnable(ShowToastRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.fragment.isAdded() && task.fragment.shownToast == task) {
            task.fragment.placeholderView.setVisibility(View.GONE);
        }
    }
}
