/*
 * Tests the AR page's add-to-cart button and product link against a ProductServer. One test adds
 * the first product, opens the detail link of a product the server offers for AR but not for the
 * cart, and then returns to the 3D page. The other checks that a cart answer arriving for a
 * product that is not shown leaves the shown product's button as it was.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class ArCartTest {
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
    public void cartDetailLinkAndBackTo3d() throws Exception {
        final Product3dActivity activity = ArPage.open(true);
        // Photo mode with no waiting dialog marks the model as placed and the page's buttons as
        // usable.
        assertTrue(PageDriver.runUntil(activity, () -> ArPage.fragment(activity).isPhotoModeActive()
                && ArPage.waitingDialog(activity) == null, 60000));
        final View addCart = activity.findViewById(R.id.btn_add_cart);
        assertTrue(addCart.isEnabled());

        // ArPage.tap waits 600 ms first, which gets past the page's 500 ms tap throttle.
        ArPage.tap(activity, R.id.btn_add_cart);
        final View toast = activity.findViewById(R.id.rl_toast);
        assertTrue(PageDriver.runUntil(activity, () -> toast.getVisibility() == View.VISIBLE, 30000));
        assertEquals("加入购物车成功", ((TextView) activity.findViewById(R.id.tv_toast_content)).getText().toString());
        // Advancing the main looper's clock by 2100 ms runs the delayed tasks due by then, after
        // which the toast must be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, toast.getVisibility());

        // a product the server offers for AR but not for the cart
        ArPage.pick(activity, "10943083465");
        // The button turning disabled shows that the cart answer for the newly picked product has
        // arrived.
        assertTrue(PageDriver.runUntil(activity, () -> activity.findViewById(R.id.rl_product_detail).getVisibility() == View.VISIBLE
                && !addCart.isEnabled(), 60000));

        ArPage.tap(activity, R.id.rl_product_detail);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("host://product").getHost(), detail.getData().getHost());
        assertEquals("10943083465", detail.getData().getQueryParameter("skuId"));

        // Tapping the 3D show layout must leave AR: the AR fragment is gone and the 3D page's AR
        // button is back.
        ArPage.tap(activity, R.id.layout_3d_show);
        assertTrue(PageDriver.runUntil(activity, () -> ArPage.fragment(activity) == null
                && activity.findViewById(R.id.btn_ar) != null, 5000));
        // The alternate view is hidden, the main view is shown again, and the activity stays open.
        assertEquals(View.GONE, activity.getAltView().getVisibility());
        assertEquals(View.VISIBLE, activity.getMainView().getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLateCartAnswerForAnotherProductLeavesTheShownOnesButton() throws Exception {
        final Product3dActivity activity = ArPage.open(true);
        final ProductArCoreFragment page = ArPage.fragment(activity);
        assertTrue(PageDriver.runUntil(activity, () -> page.isPhotoModeActive()
                && ArPage.waitingDialog(activity) == null, 60000));

        // the answer for a product the server does not offer for the cart, asked before a switch
        page.updateCartState("10943083465");
        // The key appearing in the map means that answer has been handled.
        assertTrue(PageDriver.runUntil(activity, () -> page.cartEnabledMap.containsKey("10943083465"), 30000));
        // The condition is never true, so this just runs the page for 200 ms more, letting any
        // late UI update land before the check.
        PageDriver.runUntil(activity, () -> false, 200);

        // The shown product is offered for the cart, so its button must stay enabled.
        assertTrue(activity.findViewById(R.id.btn_add_cart).isEnabled());
    }
}
