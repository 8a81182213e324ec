/*
 * Once a ViewPager swipe settles to idle, walks every page in the container's pagerAdapter and
 * hides the soft keyboard on each CartDialogFragment. This keeps a quantity field's keyboard from
 * staying open after the user switches pages. The scroll and selection callbacks do nothing.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

// 页面滚动监听，滚动停止时收起键盘
final class FragmentPageChangeListener implements ViewPager.OnPageChangeListener {
    final CartContainerFragment host;

    FragmentPageChangeListener(CartContainerFragment host) { this.host = host; }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            for (Fragment page : host.pagerAdapter) {
                if (page instanceof CartDialogFragment) {
                    ((CartDialogFragment) page).hideKeyboard();
                }
            }
        }
    }
}
