/*
 * Shared by the cart tests. Each test builds a host with its skus, takes a page through loaded(),
 * and reads the server's cart total with serverCartNum. All three waits go through waitFor, which
 * runs the main looper itself, so every check runs on the test thread while replies are delivered
 * in between.
 */
package com.jd.lib.arvr.threedproduct.cart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jingdong.common.BaseActivity;
import com.jingdong.common.controller.ShoppingBaseController;
import com.jingdong.common.entity.cart.CartResponse;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test host of the cart dialog: a BaseActivity showing a CartContainerFragment whose listener
 * records the events, and waits that idle the main looper until network replies have arrived.
 */
final class CartDialogHost extends SelectionCallback {
    /**
     * Skus in the order the listener reported them as selected.
     */
    final List<String> selected = new ArrayList<>();
    /**
     * Skus in the order the listener reported them as deselected.
     */
    final List<String> deselected = new ArrayList<>();
    final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    final CartContainerFragment dialog;

    CartDialogHost(String... skuIds) {
        dialog = CartContainerFragment.newInstance(skuIds);
        dialog.setListener(this);
        // commitNow adds the dialog synchronously, so page(i) can be called right after the
        // constructor returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dialog).commitNow();
    }

    @Override
    public void onSelected(String sku) {
        selected.add(sku);
    }

    @Override
    public void onDeselected(String sku) {
        deselected.add(sku);
    }

    CartDialogFragment page(int i) {
        // Reads the adapter's page list directly; the index must be within the list or get throws.
        return (CartDialogFragment) dialog.pagerAdapter.pages.get(i);
    }

    /** Waits until the page shows the sku's data. */
    CartDialogFragment loaded(int i, String sku) {
        return loaded(page(i), sku);
    }

    static CartDialogFragment loaded(final CartDialogFragment page, String sku) {
        final String text = "商品编号：" + sku;
        // skuText may be null before the view exists. The enabled confirm button is taken as the
        // sign that loading has finished; for sku 90002, for example, the text must read
        // 商品编号：90002.
        waitFor(() -> page.skuText != null && text.contentEquals(page.skuText.getText()) && page.confirmButton.isEnabled());
        return page;
    }

    /** The style button showing the text, searched in the page's style rows. */
    static Button styleButton(CartDialogFragment page, String text) {
        for (int i = 0; i < page.styleView.getChildCount(); i++) {
            View row = page.styleView.getChildAt(i);
            // Children that are not ViewGroups are skipped. Every child of a row is cast to
            // Button, so a row holding any other view type throws ClassCastException.
            for (int j = 0; row instanceof ViewGroup && j < ((ViewGroup) row).getChildCount(); j++) {
                Button b = (Button) ((ViewGroup) row).getChildAt(j);
                if (text.contentEquals(b.getText())) {
                    return b;
                }
            }
        }
        // Returns the first match in row order, or null when no button shows the text.
        return null;
    }

    /** The stand-in server's cart total, asked through the cart controller. */
    static int serverCartNum() {
        // -1 means no reply yet, since any real total is at least zero.
        final AtomicInteger num = new AtomicInteger(-1);
        ShoppingBaseController.getCartNum(null, new ShoppingBaseController.ShoppingSingleListener() {
            @Override
            public void onEnd(CartResponse response) {
                num.set(ShoppingBaseController.getCartNum(response));
            }
        });
        // If no reply ever comes, waitFor fails the test after 20 s.
        waitFor(() -> num.get() >= 0);
        return num.get();
    }

    static void waitFor(Callable<Boolean> condition) {
        // The deadline is 20 s of wall-clock time from now.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call() && System.currentTimeMillis() < end) {
                // Idling runs queued main-thread work such as delivered replies, and the 20 ms
                // sleep gives background threads time to post more.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The condition is checked once more after the loop, so a condition met right at the
            // deadline still passes.
            assertTrue("condition not met in 20 s", condition.call());
        } catch (Exception e) {
            // Only exceptions thrown by the condition land here. The AssertionError from
            // assertTrue is an Error, not an Exception, so it passes through unwrapped.
            throw new AssertionError(e);
        }
    }
}
