/*
 * Fades the fragment's hotspot tip out when the interactive help dialog is dismissed. The fade
 * runs only while tipShowing is true, and it clears that flag so a later HideHotspotRunnable does
 * not animate the view a second time.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.view.InteractiveImageDialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

final class HelpDialogListener implements InteractiveImageDialog.ImageDialogListener {
    final InteractiveMenuFragment owner;

    HelpDialogListener(InteractiveMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed() {
        if (owner.tipShowing) {
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            ObjectAnimator.ofPropertyValuesHolder(owner.tipView, alphaHolder).setDuration(500).start();
            owner.tipShowing = false;
        }
    }
}
