/*
 * Tells the hosting Product3dActivity that AR initialization succeeded. It runs on the UI thread
 * and acts only when the controller is attached, the shared DataCache mode equals 1, and the
 * host's activity is a Product3dActivity; in every other case it does nothing.
 */
package com.jd.lib.threedproduct;

import android.support.v4.app.FragmentActivity;

import com.jd.lib.threedproduct.loading.DataCache;

final class OpenProduct3dActivityRunnable implements Runnable {
    final TryInitArCallback owner;

    OpenProduct3dActivityRunnable(TryInitArCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (ProductArLoadingController.isAttached(owner.owner)) {
            if (DataCache.getInstance().mode == 1) {
                FragmentActivity parent = owner.owner.host.getActivity();
                if ((parent != null) && (parent instanceof Product3dActivity)) {
                    ((Product3dActivity) parent).onArInitialized();
                }
            }
        }
    }
}
