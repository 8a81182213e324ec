/*
 * Checks the quantity controls of the cart page for sku 8713934. The reduce and add buttons and
 * typed text must all keep the quantity within 1 to 200, and each button must be disabled at its
 * own end of the range.
 */
package com.jd.lib.arvr.threedproduct.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class CartQuantityTest {
    private ProductServer server;
    private CartDialogFragment page;
    private View reduce;
    private View add;

    @Before
    public void open() throws Exception {
        server = ProductServer.start();
        page = new CartDialogHost("8713934").loaded(0, "8713934");
        reduce = page.getView().findViewById(R.id.mReduceButton);
        add = page.getView().findViewById(R.id.mAddButton);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String shown() {
        return page.quantityInput.getText().toString();
    }

    @Test
    public void buttonsStayWithin1And200() {
        assertEquals("1", shown());
        assertFalse(reduce.isEnabled());
        // performClick fires even on a disabled view, so the unchanged 1 shows that the listener
        // itself keeps the lower bound.
        reduce.performClick();
        assertEquals("1", shown());

        // From 1, 199 clicks reach 200, so the remaining 51 clicks must leave the value unchanged.
        for (int i = 0; i < 250; i++) {
            add.performClick();
        }
        assertEquals("200", shown());
        // The stored quantity is checked along with the text, so the two must agree.
        assertEquals(200, page.quantity);
        assertFalse(add.isEnabled());
        assertTrue(reduce.isEnabled());

        reduce.performClick();
        assertEquals("199", shown());
        assertTrue(add.isEnabled());
    }

    @Test
    public void typedInputIsBroughtInto1To200() {
        // Plain setText, with no key event, is expected to clamp at once: 500 shows 200 and 0
        // shows 1.
        page.quantityInput.setText("500");
        assertEquals("200", shown());
        assertFalse(add.isEnabled());

        page.quantityInput.setText("0");
        assertEquals("1", shown());
        assertFalse(reduce.isEnabled());

        // 37 is within range, so it is kept as typed and both buttons are enabled.
        page.quantityInput.setText("37");
        assertEquals(37, page.quantity);
        assertTrue(add.isEnabled() && reduce.isEnabled());
    }
}
