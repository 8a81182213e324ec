/*
 * Tests confirming the cart dialog while a style row is unchosen, against a ProductServer started
 * from a catalogue built in setUp, where the first product is copied as skus 90001 and 90002 that
 * share two style rows. Confirming on 90001 should prompt for the missing row and add nothing.
 * Choosing the missing option should load 90002 and add that sku instead.
 */
package com.jd.lib.arvr.threedproduct.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import standin.ProductServer;

/**
 * Sku 90001 has colour 红 (skus 90001, 90002) and size 大 (sku 90002 only), so its size row starts
 * unchosen; 90002 has both.
 */
@RunWith(RobolectricTestRunner.class)
public class CartConfirmTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ProductServer server;

    @Before
    public void startServer() throws Exception {
        // The path is relative, so the tests must run with the module directory as the working
        // directory.
        File file = new File("stubs/standin/catalogue.json");
        JSONObject catalogue = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONArray products = catalogue.getJSONArray("products");
        // In each option, the first entry is the shown text and the rest are the skus carrying it.
        // So 红 matches 90001 or 90002, and 大 matches only 90002.
        JSONArray styles = JSON.parseArray("[{\"title\":\"颜色\",\"options\":[[\"红\",\"90001\",\"90002\"]]},"
                + "{\"title\":\"尺码\",\"options\":[[\"大\",\"90002\"]]}]");
        for (String sku : new String[] {"90001", "90002"}) {
            // Cloning the first product gives each new sku all its other fields; fluentPut then
            // sets sku, modelId and the shared styles array on the copy.
            JSONObject p = (JSONObject) products.getJSONObject(0).clone();
            products.add(p.fluentPut("sku", sku).fluentPut("modelId", sku).fluentPut("styles", styles));
        }
        // The edited catalogue is written to a file that the rule deletes after each test, and the
        // server serves that file instead of its default one.
        File custom = tmp.newFile("catalogue.json");
        Files.write(custom.toPath(), catalogue.toJSONString().getBytes(StandardCharsets.UTF_8));
        server = ProductServer.start(custom);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void confirmWithAnUnchosenRowAsksForItAndAddsNothing() {
        CartDialogHost host = new CartDialogHost("90001");
        CartDialogFragment page = host.loaded(0, "90001");
        assertFalse(CartDialogHost.styleButton(page, "大").isSelected());

        page.confirmButton.performClick();
        // The prompt is expected to name the unchosen row by its title, 尺码.
        assertEquals("请选择尺码", ShadowToast.getTextOfLatestToast());
        // Confirming records a deselection of the shown sku even though nothing is added.
        assertEquals(Arrays.asList("90001"), host.deselected);
        // A cart total of 0 shows that no add reached the server.
        assertEquals(0, CartDialogHost.serverCartNum());
        assertTrue(host.selected.isEmpty());
    }

    @Test
    public void choosingTheMissingRowMakesTheChoiceTheSkuAdded() {
        CartDialogHost host = new CartDialogHost("90001");
        CartDialogFragment page = host.loaded(0, "90001");

        // Picking 大 forms a combination that only 90002 has, so the page is expected to load that
        // sku. 红 stays chosen because 90002 carries it too.
        CartDialogHost.styleButton(page, "大").performClick();
        CartDialogHost.loaded(page, "90002");
        assertTrue(CartDialogHost.styleButton(page, "红").isSelected());
        page.confirmButton.performClick();
        CartDialogHost.waitFor(() -> !host.selected.isEmpty());
        assertEquals(Arrays.asList("90002"), host.selected);
        assertEquals(1, CartDialogHost.serverCartNum());
    }
}
