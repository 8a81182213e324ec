package com.jd.lib.threedproduct;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.lib.threedproduct.coupon.model.ARModel;

import com.jd.lib.threedproduct.loading.DataCache;
import com.jd.lib.threedproduct.view.LoadingDialogFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Opens the AR page from the 3D page as a user does: the 3D page of the test product loads, then
 * its AR button is tapped.
 */
final class ArPage {
    /**
     * The name ends in sku 2946309, which the tests expect as the shown product.
     */
    static final String PRODUCT = "测试交互式模型-2946309";

    private ArPage() {
    }

    static Product3dActivity open(boolean grantCamera) throws Exception {
        return open(grantCamera, null);
    }

    /**
     * As open(grantCamera), running beforeTap once the 3D page has loaded.
     */
    static Product3dActivity open(boolean grantCamera, Runnable beforeTap) throws Exception {
        // DataCache is a process-wide instance, so it is cleared to keep one test's data out of
        // the next.
        DataCache.getInstance().clear();
        if (grantCamera) {
            // Camera permission is granted before the page opens, so the AR page does not ask for
            // it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        final Product3dActivity activity = PageDriver.openFromDemo(PRODUCT);
        if (!PageDriver.runUntil(activity, () -> activity.findViewById(R.id.rl_loading_view) == null, 60000)) {
            throw new AssertionError("3D page did not load");
        }
        if (beforeTap != null) {
            beforeTap.run();
        }
        activity.findViewById(R.id.btn_ar).performClick();
        // The wait's result is ignored; if the fragment is not attached within 2 s, fragment()
        // returns null to the caller.
        PageDriver.runUntil(activity, () -> fragment(activity) != null, 2000);
        return activity;
    }

    static ProductArCoreFragment fragment(Product3dActivity activity) {
        // The AR fragment is tagged with its full class name, while the dialogs use the simple
        // name.
        return (ProductArCoreFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ProductArCoreFragment.class.getName());
    }

    static Fragment waitingDialog(Product3dActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.class.getSimpleName());
    }

    /**
     * Runs the AR loading flow from its waiting dialog until the dialog is gone.
     */
    static boolean runFlow(final Product3dActivity activity) throws Exception {
        // The dialog must first appear; otherwise the second wait would pass before the flow
        // starts.
        return PageDriver.runUntil(activity, () -> waitingDialog(activity) != null, 5000)
                && PageDriver.runUntil(activity, () -> waitingDialog(activity) == null, 60000);
    }

    /**
     * Taps a view of the AR page after the page's 500 ms tap throttle.
     */
    static void tap(Product3dActivity activity, int id) throws Exception {
        // With a condition that is never true, this always runs the full 600 ms, 100 ms past the
        // throttle.
        PageDriver.runUntil(activity, () -> false, 600);
        activity.findViewById(id).performClick();
    }

    /**
     * Opens the model list and taps the model of the sku; returns that model.
     */
    static ARModel pick(final Product3dActivity activity, String sku) throws Exception {
        tap(activity, R.id.btn_more_product);
        // A one-element array lets the lambda set the dialog, since it can capture only
        // effectively final locals.
        final ModelListDialog[] dialog = new ModelListDialog[1];
        if (!PageDriver.runUntil(activity, () -> (dialog[0] = (ModelListDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_model_list_dialog")) != null && dialog[0].getView() != null, 5000)) {
            throw new AssertionError("no model list");
        }
        ArrayList<ARModel> models = dialog[0].getArguments().getParcelableArrayList("model_list_flag");
        int position = 0;
        // The index has no bound; a sku not in the list throws IndexOutOfBoundsException.
        while (!models.get(position).sku.equals(sku)) {
            position++;
        }
        RecyclerView list = dialog[0].getView().findViewById(R.id.rv_main);
        // The RecyclerView has no view holders until it is measured and laid out; 4000 px tall
        // lets rows further down be bound as well.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_model).performClick();
        return models.get(position);
    }
}
