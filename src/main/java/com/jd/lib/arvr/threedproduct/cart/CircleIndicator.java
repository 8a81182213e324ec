/*
 * Draws one dot per page of a ViewPager as children of a LinearLayout. Dot size, margin,
 * drawables, animators, orientation and gravity come from XML attributes, with defaults where none
 * are set. setViewPager stores the pager and builds the dots from its adapter's count. It then
 * hooks a page listener and a data observer, and fires the listener once for the current page.
 * rebuildIndicators marks only the dot at lastPosition with the selected drawable.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of a ViewPager; the current page's dot is drawn with ci_drawable and
 * grown by ci_animator, the others with ci_drawable_unselected.
 */
public final class CircleIndicator extends LinearLayout {
    ViewPager viewPager;
    /**
     * -1 matches no page, so a rebuild before any page is selected draws every dot with the
     * unselected drawable.
     */
    int lastPosition = -1;
    Animator selectAnimator;
    Animator unselectAnimator;
    int selectedResId;
    int unselectedResId;
    private final int dotWidth;
    private final int dotHeight;
    private final int dotMargin;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 5 dp in pixels, rounded; for example, density 3.0 gives 15. It is the default for width,
        // height and margin alike.
        int dp5 = Math.round(5 * getResources().getDisplayMetrics().density);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
        dotWidth = a.getDimensionPixelSize(R.styleable.CircleIndicator_ci_width, dp5);
        dotHeight = a.getDimensionPixelSize(R.styleable.CircleIndicator_ci_height, dp5);
        dotMargin = a.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, dp5);
        selectAnimator = AnimatorInflater.loadAnimator(context,
                a.getResourceId(R.styleable.CircleIndicator_ci_animator, R.animator.lib_cart_indicator_animator));
        unselectAnimator = AnimatorInflater.loadAnimator(context,
                a.getResourceId(R.styleable.CircleIndicator_ci_animator_reverse, R.animator.lib_cart_indicator_animator_reverse));
        selectedResId = a.getResourceId(R.styleable.CircleIndicator_ci_drawable, R.drawable.lib_cart_white_radius);
        // Falls back to the selected drawable, so with no unselected drawable set, all dots look
        // the same apart from the animator.
        unselectedResId = a.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected, selectedResId);
        setOrientation(a.getInt(R.styleable.CircleIndicator_ci_orientation, HORIZONTAL));
        setGravity(a.getInt(R.styleable.CircleIndicator_ci_gravity, Gravity.CENTER));
        // Every attribute has been copied into fields above, so the array can be recycled here.
        a.recycle();
    }

    /** Follows the pager's pages and its adapter's page count; the pager must have its adapter. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Clears any selection from an earlier pager, so the dots built next start unselected.
        lastPosition = -1;
        rebuildIndicators();
        IndicatorPageListener pageListener = new IndicatorPageListener(this);
        pager.addOnPageChangeListener(pageListener);
        pager.getAdapter().registerDataSetObserver(new IndicatorDataObserver(this));
        // A ViewPager fires no selection event for the page already showing, so the listener is
        // called once by hand with the current item.
        pageListener.onPageSelected(pager.getCurrentItem());
    }

    /** One dot per page; the dot at lastPosition is the selected one. */
    void rebuildIndicators() {
        // Drops the old dots first, so a rebuild after the page count changes does not add
        // duplicates.
        removeAllViews();
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(i == lastPosition ? selectedResId : unselectedResId);
            LayoutParams params = new LayoutParams(dotWidth, dotHeight);
            // The margin is set on all four sides, so neighbouring dots sit two margins apart;
            // with the 5 dp default that is 10 dp.
            params.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);
            addView(dot, params);
        }
    }
}
