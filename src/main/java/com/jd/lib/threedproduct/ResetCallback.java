/*
 * When the loading dialog reports the back key, resets the owning fragment's state and then
 * reloads it.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.view.LoadingDialogFragment;

final class ResetCallback implements LoadingDialogFragment.OnBackKeyListener {
    final CollocationFragment owner;

    ResetCallback(CollocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onBackKey() {
        this.owner.resetState();
        this.owner.reload();
    }
}
