/*
 * On a click, resets the owning fragment's state and then reloads it, in that order.
 */
package com.jd.lib.threedproduct;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final CollocationFragment owner;

    RefreshClickListener(CollocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.resetState();
        this.owner.reload();
    }
}
