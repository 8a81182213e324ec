/*
 * Robolectric tests that open the 3D product page from the demo list with PageDriver and run it
 * until a visible outcome appears: the loading overlay removed, a mobile-data prompt, a toast, or
 * an error view. Each test first calls startServer, which serves the catalogue JSON, either as
 * checked in or with a per-test edit, and stopServer tears it down after the test. The tests read
 * the page's state through the loading controller of the CollocationFragment and through the
 * activity's views. Between checks, PageDriver.runUntil pumps the main looper and draws renderer
 * frames.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.loading.DataCache;
import com.jd.lib.threedproduct.utils.ModelFiles;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import standin.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class Product3dPageTest {
    /**
     * This is the demo-list title of the zip model entry. Its product is SKU "2946309", and the
     * tests below look up that SKU in DataCache and in the model file path.
     */
    private static final String ZIP_MODEL = "测试交互式模型-2946309";
    /**
     * startServer sets this field, and stopServer dereferences it after every test. A test must
     * therefore start the server before anything else in it can throw, or teardown fails on null.
     */
    private ProductServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * With a change, this parses the checked-in catalogue, lets the change edit the parsed object,
     * and serves a temp-file copy, so the shared file is never altered. With null, the file is
     * served as it is.
     */
    private void startServer(Consumer<JSONObject> change) throws Exception {
        File catalogue = new File("stubs/standin/catalogue.json");
        if (change != null) {
            JSONObject json = JSON.parseObject(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8));
            change.accept(json);
            catalogue = File.createTempFile("catalogue", ".json");
            // The edited JSON is written back as UTF-8, the same charset used to read it, so
            // non-ASCII text round-trips unchanged.
            Files.write(catalogue.toPath(), json.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        server = ProductServer.start(catalogue);
    }

    /**
     * The page keeps its loading state on the CollocationFragment hosted in R.id.rl_main. The cast
     * throws if another fragment sits in that container.
     */
    private static Product3dLoadingController loading(Product3dActivity activity) {
        return ((CollocationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_main)).loadingController;
    }

    /**
     * This returns true only once the overlay view is removed from the hierarchy. Hiding it with a
     * visibility change would not satisfy this check.
     */
    private static boolean overlayGone(Product3dActivity activity) {
        return activity.findViewById(R.id.rl_loading_view) == null;
    }

    @Test
    public void zipModelWithSceneLoadsAndTheOverlayGoes() throws Exception {
        startServer(null);
        final Product3dActivity activity = PageDriver.openFromDemo(ZIP_MODEL);
        // This check runs straight after setup, before any runUntil pass, so the overlay is
        // present from the start.
        assertNotNull(activity.findViewById(R.id.rl_loading_view));

        // The 60 s budget covers download, unzip and load. runUntil also queues the surface calls
        // and frames the renderer needs to finish.
        assertTrue(PageDriver.runUntil(activity, () -> overlayGone(activity), 60000));
        assertTrue(loading(activity).modelLoaded);
        assertTrue(activity.getMainView().isLoaded());
    }

    @Test
    public void aSecondModelLoadReportsItsOwnDuration() throws Exception {
        startServer(null);
        final Product3dActivity activity = PageDriver.openFromDemo(ZIP_MODEL);
        assertTrue(PageDriver.runUntil(activity, () -> overlayGone(activity), 60000));
        // The first load left the model's local path, password and key in DataCache under the SKU.
        // The second load reuses them without another download.
        SkuInfo sku = DataCache.getInstance().skuInfoMap.get("2946309");
        final AtomicLong duration = new AtomicLong();
        // The callback stores the reported duration, or -1 on failure. Zero therefore means no
        // report has arrived yet, which is what the wait below keys on.
        activity.getMainView().loadModel(sku.getModel().getLocalPath(), null, sku.getModel().getPwd(), false, new ThreedSurfaceView.LoadCallback() {
            @Override
            public void onLoaded(long loadDuration) {
                duration.set(loadDuration);
            }

            @Override
            public void onLoadFailed(int errorCode) {
                duration.set(-1);
            }
        }, sku.getModelKey());

        // No frame is drawn for 2 s, so this load takes about that long.
        Thread.sleep(2000);
        // Frames only start again here, so the load can complete only inside this wait.
        assertTrue(PageDriver.runUntil(activity, () -> duration.get() != 0, 10000));
        // The 1500 ms floor sits under the 2000 ms sleep with some slack. If the assertion fails,
        // the message shows the actual duration.
        assertTrue(String.valueOf(duration.get()), duration.get() >= 1500);
    }

    @Test
    public void largeModelOnMobileDataAsksFirstAndConfirmGoesOn() throws Exception {
        // A threshold of 1 makes the model count as large. On Robolectric's default active
        // network, which is mobile, the page must then ask before downloading.
        startServer(json -> json.put("modelSizeThreshold", 1));
        final Product3dActivity activity = PageDriver.openFromDemo(ZIP_MODEL);
        assertTrue(PageDriver.runUntil(activity, () -> ShadowDialog.getLatestDialog() instanceof PromptDialog, 30000));

        // text_next is the confirm button. After the click the download goes on, and the overlay
        // should go as in the plain load.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_next).performClick();

        assertTrue(PageDriver.runUntil(activity, () -> overlayGone(activity), 60000));
    }

    @Test
    public void cancellingTheMobileDataPromptLeavesThePage() throws Exception {
        startServer(json -> json.put("modelSizeThreshold", 1));
        final Product3dActivity activity = PageDriver.openFromDemo(ZIP_MODEL);
        assertTrue(PageDriver.runUntil(activity, () -> ShadowDialog.getLatestDialog() instanceof PromptDialog, 30000));

        Dialog prompt = ShadowDialog.getLatestDialog();
        // The click is handled at once, so the page is already finishing with no looper pass in
        // between.
        prompt.findViewById(R.id.text_cancel).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineToastsAndLeavesThePage() throws Exception {
        startServer(null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page see no connection at all, which is a different case
        // from the mobile-data prompt.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final Product3dActivity activity = PageDriver.openFromDemo(ZIP_MODEL);

        assertTrue(PageDriver.runUntil(activity, () -> activity.getString(R.string.network_useless)
                .equals(ShadowToast.getTextOfLatestToast()), 30000));
        // This advances the main looper's clock by 3 s, so a finish posted with a delay after the
        // toast gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modelTheEngineCannotLoadShowsTheLoadErrorAndReloadRunsTheChainAgain() throws Exception {
        startServer(null);
        // A broken zip where the downloaded model is kept: the chain finds it and loads it.
        String zip = ModelFiles.getModelZipPath("http://" + System.getProperty("jd.api.host") + "/files/2946309_model.zip");
        new File(zip).getParentFile().mkdirs();
        // Because the file exists, the chain treats the model as already downloaded and hands
        // these non-zip bytes to the engine, which fails to load them.
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write("not a zip".getBytes(StandardCharsets.UTF_8));
        }
        final Product3dActivity activity = PageDriver.openFromDemo(ZIP_MODEL);
        // loadErrorView stays null until the error is first shown, so the test waits for it to
        // exist before checking its visibility.
        assertTrue(PageDriver.runUntil(activity, () -> loading(activity).loadErrorView != null, 60000));
        assertEquals(View.VISIBLE, loading(activity).loadErrorView.getVisibility());

        // Reload runs the loading chain again. The two asserts below require that this run ends
        // with the overlay removed and the error view set to GONE.
        loading(activity).loadErrorView.findViewById(R.id.btn_reload).performClick();

        assertTrue(PageDriver.runUntil(activity, () -> overlayGone(activity), 60000));
        assertEquals(View.GONE, loading(activity).loadErrorView.getVisibility());
    }

    @Test
    public void unknownSkuShowsTheNetworkError() throws Exception {
        // Removing SKU 8713934 from products leaves the server without the product behind the
        // "Nimbora01" entry, so the page's product request fails.
        startServer(json -> json.getJSONArray("products").removeIf(p -> "8713934".equals(((JSONObject) p).getString("sku"))));
        final Product3dActivity activity = PageDriver.openFromDemo("Nimbora01");

        assertTrue(PageDriver.runUntil(activity, () -> loading(activity).networkErrorView != null, 30000));
        assertEquals(View.VISIBLE, loading(activity).networkErrorView.getVisibility());
        // The network error view shows while the overlay stays attached underneath it.
        assertFalse(overlayGone(activity));
    }

    @Test
    public void streamedModelWithoutUrlShowsTheLoadError() throws Exception {
        // This blanks the url of SKU 4360469, the streamed model behind the entry opened below, so
        // the page gets no address to stream from.
        startServer(json -> json.getJSONArray("products").stream().map(p -> (JSONObject) p)
                .filter(p -> "4360469".equals(p.getString("sku"))).forEach(p -> p.put("url", "")));
        final Product3dActivity activity = PageDriver.openFromDemo("雪原智能冰箱");

        assertTrue(PageDriver.runUntil(activity, () -> loading(activity).loadErrorView != null, 30000));
        assertEquals(View.VISIBLE, loading(activity).loadErrorView.getVisibility());
    }

    @Test
    public void backOnTheLoadingOverlayLeavesThePage() throws Exception {
        startServer(null);
        Product3dActivity activity = PageDriver.openFromDemo(ZIP_MODEL);

        // No runUntil pass has happened yet, so back is pressed while the overlay is still up and
        // nothing has loaded.
        activity.findViewById(R.id.btn_back).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondProductPageFinishesTheFirstAndLoadsItsOwnModel() throws Exception {
        startServer(null);
        // openFromDemo clears PageDriver's surface flags. The second page therefore gets its own
        // surface calls, and starting it finishes the first page.
        Product3dActivity first = PageDriver.openFromDemo(ZIP_MODEL);
        final Product3dActivity second = PageDriver.openFromDemo("Nimbora01");

        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertTrue(PageDriver.runUntil(second, () -> overlayGone(second), 60000));
    }
}
