/*
 * Rebuilds a circle indicator's dots when the pager adapter's data changes, but only if the page
 * count now differs from the number of dots. Before rebuilding, it keeps the pager's current item
 * as the selection when the old index is still in range, and otherwise clears it to -1.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.database.DataSetObserver;

final class IndicatorDataObserver extends DataSetObserver {
    final CircleIndicator indicator;

    IndicatorDataObserver(CircleIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        if (indicator.viewPager != null) {
            int newCount = indicator.viewPager.getAdapter().getCount();
            int currentCount = indicator.getChildCount();
            if (newCount == currentCount) {
                // No change
                return;
            } else if (indicator.lastPosition < newCount) {
                indicator.lastPosition = indicator.viewPager.getCurrentItem();
            } else {
                indicator.lastPosition = -1;
            }
            indicator.rebuildIndicators();
        }
    }
}
