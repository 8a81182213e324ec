/*
 * Tests the cart dialog's confirm path against a running ProductServer. A loaded page of sku
 * 8713934 with quantity 3 is confirmed, and the test expects the listener to record that sku as
 * both selected and deselected, the success toast, the dialog on its way out, and a server cart
 * total of 3.
 */
package com.jd.lib.arvr.threedproduct.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class CartAddTest {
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
    public void confirmAddsToTheServersCartShowsTheResultAndCloses() {
        final CartDialogHost host = new CartDialogHost("8713934");
        CartDialogFragment page = host.loaded(0, "8713934");
        page.quantityInput.setText("3");

        page.confirmButton.performClick();
        // The add goes over the network, so the test idles the main looper until a selection is
        // recorded instead of checking at once.
        CartDialogHost.waitFor(() -> !host.selected.isEmpty());
        assertEquals(Arrays.asList("8713934"), host.selected);
        assertEquals(Arrays.asList("8713934"), host.deselected);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // Either state counts as closed, because the removal may still be pending or already done
        // when this runs.
        assertTrue(host.dialog.isRemoving() || !host.dialog.isAdded());
        assertEquals(3, CartDialogHost.serverCartNum());
    }
}
