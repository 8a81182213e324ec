/*
 * Moves the highlight between a circle indicator's dots when the pager selects a page. Running
 * animations are finished first. Then the dot at lastPosition gets the unselected background and
 * the unselect animation, the new page's dot gets the selected background and the select
 * animation, and lastPosition is updated for the next change.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.support.v4.view.ViewPager;
import android.view.View;

final class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    final CircleIndicator indicator;

    IndicatorPageListener(CircleIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // With no adapter or no pages there are no dots to move, and lastPosition is kept as it
        // was.
        if (indicator.viewPager.getAdapter() == null || indicator.viewPager.getAdapter().getCount() <= 0) {
            return;
        }

        if (indicator.unselectAnimator.isRunning()) {
            indicator.unselectAnimator.end();
            indicator.unselectAnimator.cancel();
        }

        if (indicator.selectAnimator.isRunning()) {
            indicator.selectAnimator.end();
            indicator.selectAnimator.cancel();
        }

        // A lastPosition of -1, which the data observer sets when the old index falls outside the
        // new page count, skips the unselect step.
        if (indicator.lastPosition >= 0) {
            View lastIndicator = indicator.getChildAt(indicator.lastPosition);
            if (lastIndicator != null) {
                lastIndicator.setBackgroundResource(indicator.unselectedResId);
                indicator.unselectAnimator.setTarget(lastIndicator);
                indicator.unselectAnimator.start();
            }
        }

        View selectedIndicator = indicator.getChildAt(position);
        if (selectedIndicator != null) {
            selectedIndicator.setBackgroundResource(indicator.selectedResId);
            indicator.selectAnimator.setTarget(selectedIndicator);
            indicator.selectAnimator.start();
        }

        indicator.lastPosition = position;
    }
}
