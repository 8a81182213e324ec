/*
 * Tests switching models from the AR page's model list. Picking sku 8713934 must show its name in
 * the detail bar and leave its zip on disk. Picking 2946309 again must hide the detail bar and
 * make it the page's sku.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.threedproduct.coupon.model.ARModel;
import com.jd.lib.threedproduct.utils.ModelFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class ArModelSwitchTest {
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
    public void pickedModelsAreDownloadedWhenNeededAndLoaded() throws Exception {
        final Product3dActivity activity = ArPage.open(true);
        final ProductArCoreFragment page = ArPage.fragment(activity);
        // The more-products button showing with no waiting dialog marks the AR flow as ready for
        // picks.
        assertTrue(PageDriver.runUntil(activity, () -> activity.findViewById(R.id.rl_more_product).getVisibility() == View.VISIBLE
                && ArPage.waitingDialog(activity) == null, 60000));

        final ARModel other = ArPage.pick(activity, "8713934");
        final TextView detail = activity.findViewById(R.id.tv_model_detail);
        assertTrue(PageDriver.runUntil(activity, () -> other.pname.equals(detail.getText().toString()), 60000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_product_detail).getVisibility());
        // The zip path is derived from the model's url, so the file existing shows that the pick
        // downloaded it.
        assertTrue(new File(ModelFiles.getModelZipPath(other.url)).exists());

        ArPage.pick(activity, "2946309");
        // For the page's own product the detail bar is hidden, and skuInfo changing to 2946309
        // shows that model was loaded.
        assertTrue(PageDriver.runUntil(activity, () -> activity.findViewById(R.id.rl_product_detail).getVisibility() == View.GONE
                && page.skuInfo.getSkuId() == 2946309L, 60000));
    }
}
