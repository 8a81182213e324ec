/*
 * Forwards its item index to the owner's click handler at most once per 500 ms window. The window
 * is shared through the owner's lastClickTime.
 */
package com.jd.lib.threedproduct;

import android.view.View;

final class ThrottledClickListener implements View.OnClickListener {
    final HotspotManager.ClickHandler owner;
    final int index;

    ThrottledClickListener(HotspotManager.ClickHandler owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        // The time is recorded even when clicks are disabled. For example, clicks at 0 ms and 300
        // ms handle only the first.
        if (now - this.owner.lastClickTime >= 500) {
            this.owner.lastClickTime = now;
            if (!this.owner.clickDisabled) {
                this.owner.handleClick(this.index);
            }
        }
    }
}
