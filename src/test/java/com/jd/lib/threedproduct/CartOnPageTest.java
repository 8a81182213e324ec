/*
 * Checks the add-to-cart path on the product page of the 2946309 test entry. The cart badge starts
 * hidden, and a tap on the cart button opens a confirm step. Confirming makes the badge appear
 * with the success toast, and no CartContainerFragment is left in the fragment manager. Loading
 * counts as done once the loading view has left the hierarchy.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jd.lib.arvr.threedproduct.cart.CartContainerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class CartOnPageTest {
    private ProductServer server;

    @Before
    public void startServer() throws Exception {
        server = ProductServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void addingFromThePageUpdatesItsCartCountFromTheServer() throws Exception {
        final Product3dActivity activity = PageDriver.openFromDemo("测试交互式模型-2946309");
        assertTrue(PageDriver.runUntil(activity, () -> activity.findViewById(R.id.rl_loading_view) == null, 60000));
        final View badge = activity.findViewById(R.id.tv_cart_pop);
        assertEquals(View.GONE, badge.getVisibility());

        activity.findViewById(R.id.btn_add_cart).performClick();
        // The confirm button exists only after the cart panel is attached, and it may still be
        // disabled, so both null and disabled mean keep waiting.
        assertTrue(PageDriver.runUntil(activity, () -> {
            View confirm = activity.findViewById(R.id.btn_confirm);
            return confirm != null && confirm.isEnabled();
        }, 30000));
        activity.findViewById(R.id.btn_confirm).performClick();

        // The badge only shows once the server's answer has reached the page.
        assertTrue(PageDriver.runUntil(activity, () -> badge.getVisibility() == View.VISIBLE, 30000));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // After a successful add, the cart panel must have been removed from the page.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof CartContainerFragment));
    }
}
