/*
 * Swaps which of two views is shown each time the animation repeats.
 */
package com.jd.lib.threedproduct;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画重复时交替显示两个视图
 */
class ViewSwapAnimatorListener extends AnimatorListenerAdapter {

    final ProductArCoreFragment fragment;
    final View first;
    final View second;

    ViewSwapAnimatorListener(ProductArCoreFragment fragment, View first, View second) {
        this.fragment = fragment;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // Only first's visibility is checked. If first is gone or invisible, second is hidden and
        // first is shown, so after each repeat exactly one of the two views is visible.
        if (first.getVisibility() == View.VISIBLE) {
            first.setVisibility(View.GONE);
            second.setVisibility(View.VISIBLE);
        } else {
            second.setVisibility(View.GONE);
            first.setVisibility(View.VISIBLE);
        }
    }
}
