/*
 * Opens the product page from the demo list through PageDriver and checks how the loading overlay
 * reacts for the web model and the streamed model. A fresh ProductServer runs for each test. The
 * web tests find the XView in the 3D container, take its WebView and feed progress or a load error
 * to the page directly. The streamed tests let the engine pull the model from the server, or lose
 * the server, while PageDriver.runUntil polls until the expected view state appears or the timeout
 * runs out.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.lib.frostfire.ThreedView;
import com.jingdong.common.XView.XView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ProductServer;

/**
 * The web model (type 1) and the streamed model (type 2) opened from the demo list. A WebView runs
 * no script here, so the web tests call the page's interface "XView" as the served page does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebHoloPageTest {
    private ProductServer server;

    @Before
    public void startServer() throws Exception {
        server = ProductServer.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void webModelProgressShowsAndOneRemovesTheOverlay() throws Exception {
        final Product3dActivity activity = PageDriver.openFromDemo("云步官方旗舰店13729076385");
        // The XView shows up in the container some time after the activity opens, so the test
        // polls up to 60 seconds rather than reading it at once.
        assertTrue(PageDriver.runUntil(activity, () -> xView(activity) != null, 60000));
        WebView webView = (WebView) xView(activity).getChildAt(0);
        // Comparing the port of the last loaded URL with the server's port checks that the page
        // was loaded from the local server.
        assertEquals(server.getPort(), android.net.Uri.parse(shadowOf(webView).getLastLoadedUrl()).getPort());
        // The interface object is taken from the WebView's shadow, so calling request on it takes
        // the same path as a call from the page's script.
        XView page = (XView) shadowOf(webView).getJavascriptInterface("XView");

        // progress(0.5) gives {"des":"{\"progress\":0.5}"}, which the activity must show as
        // loading......50%.
        page.request(progress(0.5));
        final TextView text = (TextView) activity.findViewById(R.id.text_progress);
        assertTrue(PageDriver.runUntil(activity, () -> "loading......50%".equals(text.getText().toString()), 5000));
        page.request(progress(1.0));
        // The loading view is removed from the hierarchy, not just hidden, so findViewById returns
        // null once loading ends.
        assertTrue(PageDriver.runUntil(activity, () -> activity.findViewById(R.id.rl_loading_view) == null, 5000));
    }

    @Test
    public void webModelErrorShowsTheNetworkErrorView() throws Exception {
        final Product3dActivity activity = PageDriver.openFromDemo("云步官方旗舰店13729076385");
        assertTrue(PageDriver.runUntil(activity, () -> xView(activity) != null, 60000));
        WebView webView = (WebView) xView(activity).getChildAt(0);

        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the error goes through the client the page
        // installed, the path a failed load takes.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", shadowOf(webView).getLastLoadedUrl());
        assertTrue(PageDriver.runUntil(activity, () -> shown(controller(activity).networkErrorView), 5000));
    }

    @Test
    public void streamedModelLoadsWithProgressAndTheOverlayGoes() throws Exception {
        final Product3dActivity activity = PageDriver.openFromDemo("雪原智能冰箱");
        TextView text = (TextView) activity.findViewById(R.id.text_progress);

        // The overlay leaves only after the engine holds the model, so the native handle can then
        // be asked for a model position.
        assertTrue(PageDriver.runUntil(activity, () -> activity.findViewById(R.id.rl_loading_view) == null, 60000));
        assertNotNull(ThreedView.getModelPosition(activity.getMainView().getRender().getNativeHandle()));
        // The small model file comes in one tail range (phase 1), which counts 5 %.
        assertEquals("loading......5%", text.getText().toString());
    }

    @Test
    public void streamedModelWithoutServerShowsTheLoadErrorView() throws Exception {
        final Product3dActivity activity = PageDriver.openFromDemo("雪原智能冰箱");
        // Idles without drawing frames, so the engine asks for nothing before the server stops.
        long end = System.currentTimeMillis() + 20000;
        while (activity.getMainView() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // With the server gone, the engine's first size or range request fails, which must end in
        // the load error view.
        server.stop();
        // Cleared so the @After step does not stop the server a second time.
        server = null;

        assertTrue(PageDriver.runUntil(activity, () -> shown(controller(activity).loadErrorView), 60000));
    }

    /**
     * The inner object is serialized first and placed as a string value under "des", so "des"
     * holds JSON text, not a nested object.
     */
    private static String progress(double p) {
        return new JSONObject().fluentPut("des", new JSONObject().fluentPut("progress", p).toJSONString()).toJSONString();
    }

    private static XView xView(Product3dActivity activity) {
        // Only direct children of the 3D container are scanned; the first XView wins, and null
        // means none has been added yet.
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.irr3dview_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof XView) {
                return (XView) container.getChildAt(i);
            }
        }
        return null;
    }

    private static Product3dLoadingController controller(Product3dActivity activity) {
        // The loading controller belongs to the CollocationFragment in rl_main; the cast fails if
        // another fragment sits there.
        return ((CollocationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_main)).loadingController;
    }

    private static boolean shown(View view) {
        // A view not created yet counts as not shown, so runUntil keeps polling instead of failing
        // on null.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
