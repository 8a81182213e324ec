/*
 * Checks that tapping another style option on the loaded page of 1074269843 makes the page load
 * sku 1568655668, with that sku's price, a reset quantity and the tapped button selected.
 */
package com.jd.lib.arvr.threedproduct.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class CartPickStyleTest {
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
    public void pickingAStyleFetchesItsSku() {
        CartDialogFragment page = new CartDialogHost("1074269843").loaded(0, "1074269843");
        assertTrue(CartDialogHost.styleButton(page, "木语").isSelected());
        // Quantity 5 is set first so the test can see it go back to 1 once the new sku loads.
        page.quantityInput.setText("5");

        CartDialogHost.styleButton(page, "安然家").performClick();
        CartDialogHost.loaded(page, "1568655668");
        assertEquals("1", page.quantityInput.getText().toString());
        assertEquals("¥1099.00", page.priceText.getText().toString());
        assertTrue(CartDialogHost.styleButton(page, "安然家").isSelected());
    }
}
