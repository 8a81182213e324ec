/*
 * Finishes InteractiveImageDialog's fade-out: when the alpha animation ends or is cancelled, it
 * dismisses the dialog and clears dismissing so dismissAnimated can run again. Start and repeat
 * events are ignored.
 */
package com.jd.lib.threedproduct.view;

import android.animation.Animator;

final class DismissAnimatorListener implements Animator.AnimatorListener {
    final InteractiveImageDialog dialog;

    DismissAnimatorListener(InteractiveImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        dialog.dismiss();
        dialog.dismissing = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        dialog.dismiss();
        dialog.dismissing = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

}
