/*
 * Delayed task from ViewHideTimer.finishDelayed that finishes the activity when it runs, unless
 * cancelHide has set the timer's hidden flag first.
 */
package com.jd.lib.threedproduct.utils;

import android.app.Activity;

final class FinishActivityTask implements Runnable {

    final ViewHideTimer owner;
    final Activity activity;

    @Override
    public final void run() {
        if (!owner.hidden && activity != null) {
            activity.finish();
        }
    }

    FinishActivityTask(ViewHideTimer owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
}
