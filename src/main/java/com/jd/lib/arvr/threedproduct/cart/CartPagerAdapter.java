/*
 * Holds a fixed list of page fragments and serves it to a ViewPager by position. The same list can
 * also be looped over, which the cart container uses to detach every page when it closes.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Iterator;
import java.util.List;

/**
 * The cart dialog's pages, one CartDialogFragment per product, for the container's ViewPager.
 */
final class CartPagerAdapter extends FragmentPagerAdapter implements Iterable<Fragment> {
    /**
     * Kept as passed in, not copied, so the caller and the adapter share one list; the count and
     * items are read from it live.
     */
    final List<Fragment> pages;

    CartPagerAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public final Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final Iterator<Fragment> iterator() {
        // Iterates the same list the pager reads, in page order.
        return pages.iterator();
    }
}
