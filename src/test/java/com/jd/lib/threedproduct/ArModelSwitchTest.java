package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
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

    /**
     * Opens the model list and taps the model at the position; returns that model.
     */
    private static ARModel pick(final Product3dActivity activity, int position) throws Exception {
        activity.findViewById(R.id.btn_more_product).performClick();
        final ModelListDialog[] dialog = new ModelListDialog[1];
        assertTrue(PageDriver.runUntil(activity, () -> (dialog[0] = (ModelListDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_model_list_dialog")) != null && dialog[0].getView() != null, 5000));
        final RecyclerView list = dialog[0].getView().findViewById(R.id.rv_main);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ARModel model = (ARModel) dialog[0].getArguments().getParcelableArrayList("model_list_flag").get(position);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_model).performClick();
        return model;
    }

    @Test
    public void pickedModelsAreDownloadedWhenNeededAndLoaded() throws Exception {
        final Product3dActivity activity = ArPage.open(true);
        final ProductArCoreFragment page = ArPage.fragment(activity);
        assertTrue(PageDriver.runUntil(activity, () -> activity.findViewById(R.id.rl_more_product).getVisibility() == View.VISIBLE
                && ArPage.waitingDialog(activity) == null, 20000));

        final ARModel other = pick(activity, 1);
        assertFalse(other.sku.equals("2946309"));
        final TextView detail = activity.findViewById(R.id.tv_model_detail);
        assertTrue(PageDriver.runUntil(activity, () -> other.pname.equals(detail.getText().toString()), 20000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_product_detail).getVisibility());
        assertTrue(new File(ModelFiles.getModelZipPath(other.url)).exists());

        final ARModel first = pick(activity, 0);
        assertEquals("2946309", first.sku);
        assertTrue(PageDriver.runUntil(activity, () -> activity.findViewById(R.id.rl_product_detail).getVisibility() == View.GONE
                && page.skuInfo.getSkuId() == 2946309L, 20000));
    }
}
