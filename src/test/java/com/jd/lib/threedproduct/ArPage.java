package com.jd.lib.threedproduct;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;

import com.jd.lib.threedproduct.loading.DataCache;
import com.jd.lib.threedproduct.view.LoadingDialogFragment;

import org.robolectric.RuntimeEnvironment;

/**
 * Opens the AR page from the 3D page as a user does: the 3D page of the test product loads, then
 * its AR button is tapped.
 */
final class ArPage {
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
        DataCache.getInstance().clear();
        if (grantCamera) {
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
        PageDriver.runUntil(activity, () -> fragment(activity) != null, 2000);
        return activity;
    }

    static ProductArCoreFragment fragment(Product3dActivity activity) {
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
        return PageDriver.runUntil(activity, () -> waitingDialog(activity) != null, 5000)
                && PageDriver.runUntil(activity, () -> waitingDialog(activity) == null, 20000);
    }
}
