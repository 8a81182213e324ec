/*
 * Robolectric tests for ProductArActivity, built from the intent the demo list starts for its
 * first local model. @Before writes a one-vertex zip into the folder LocalModelLoader lists and
 * captures that intent. Each test then builds the page with or without camera permission and
 * checks the model load and the buttons, the permission and settings flow, a camera limited to
 * auto focus, model reset, help, and a missing password. drawFrames makes the surface calls and
 * draws frames until the loading view hides, because the page cannot finish loading without them.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jd.lib.frostfire.ThreedView;
import com.jd.lib.threedproduct.camera.CameraView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The older AR page, opened from the demo list's local test model entry. The test acts as the GL
 * host: it calls the renderer's surface and frame calls, which Robolectric's GL thread never does.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductArActivityTest {
    /**
     * The same array is used to grant the permission and to compare against what the page
     * requested.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * This intent is refilled before each test. A test may change its extras before open(), as
     * missingPasswordKeepsTheLoadingView does.
     */
    private Intent launch;

    @Before
    public void tapLocalModel() throws Exception {
        // LocalModelLoader lists TestModel once, at the first demo start; later tests refill the
        // folder it listed.
        makeModelZip(new File(Environment.getExternalStorageDirectory(), "TestModel/chair"));
        // The zip must exist before this first demo start so the loader finds a model to list.
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // This writes to the path the loader reports for entry 0, whichever folder it listed on
        // its single listing, so later tests find the zip where the page will look.
        makeModelZip(new File(LocalModelLoader.getInstance().getModels().get(0).get("modelUrl")));
        ListView list = (ListView) shadowOf(demo).getContentView();
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(0);
        // Only the intent is kept and the page is not built here, so each test can set permissions
        // before creating it.
        launch = shadowOf(demo).getNextStartedActivity();
        assertEquals(ProductArActivity.class.getName(), launch.getComponent().getClassName());
    }

    /**
     * This creates folder/model.zip with a single model.obj entry holding one vertex line. mkdirs
     * allows an existing folder, and an existing zip is overwritten.
     */
    private static void makeModelZip(File folder) throws Exception {
        folder.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "model.zip")))) {
            zip.putNextEntry(new ZipEntry("model.obj"));
            zip.write("v 0 0 0\n".getBytes("UTF-8"));
        }
    }

    /**
     * The grant must come before setup. setup runs the page through create, start and resume,
     * where it checks the permission and otherwise requests it.
     */
    private ActivityController<ProductArActivity> open(boolean cameraGranted) {
        if (cameraGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        }
        return Robolectric.buildActivity(ProductArActivity.class, launch).setup();
    }

    /** Surface calls, then frames for up to 3 s until the page's loading view hides. */
    private static ThreedSurfaceView.ThreedRenderer drawFrames(ProductArActivity page) throws Exception {
        // This is the renderer of the page's irr_3d view, which the test drives instead of a GL
        // thread.
        ThreedSurfaceView.ThreedRenderer render = ((Irr3dView) page.findViewById(R.id.irr_3d)).getRender();
        render.onSurfaceCreated(null, null);
        // The surface is 1000 by 2000, so its centre is (500, 1000), the position the reset test
        // expects.
        render.onSurfaceChanged(null, 1000, 2000);
        long end = System.currentTimeMillis() + 3000;
        View loading = page.findViewById(R.id.rl_loading_view);
        // The loop ends when the loading view hides or after 3 s, and it never fails on timeout.
        // Callers assert the outcome themselves.
        while (loading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            render.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return render;
    }

    @Test
    public void grantedCameraLoadsTheFoldersModel() throws Exception {
        ProductArActivity page = open(true).get();
        // Reset stays disabled until a model is loaded.
        assertFalse(page.findViewById(R.id.btn_reset).isEnabled());

        ThreedSurfaceView.ThreedRenderer render = drawFrames(page);

        // The renderer was given the zip written in @Before under TestModel/chair.
        assertTrue(render.modelPath.endsWith("TestModel/chair/model.zip"));
        assertEquals("PASSWORD_PLACEHOLDER", render.password);
        // The loading view is GONE once the model loads, and reset and help become enabled at the
        // same point.
        assertEquals(View.GONE, page.findViewById(R.id.rl_loading_view).getVisibility());
        assertTrue(page.findViewById(R.id.btn_reset).isEnabled());
        assertTrue(page.findViewById(R.id.btn_help).isEnabled());
    }

    @Test
    public void refusedCameraAfterRationaleLeavesTheEmptyPageWithAToast() {
        // With rationale set to true, the refusal counts as not permanent, so the page only toasts
        // and offers no settings dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ProductArActivity page = open(false).get();

        assertArrayEquals(CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        // Without the permission, the camera view is never added.
        assertNull(page.findViewById(R.id.irr_camera_view));
        // The test delivers the permission result by hand, reusing the request code the page sent.
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, CAMERA,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(page.getString(R.string.permission_camera_owned_can_use), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(page.isFinishing());
    }

    @Test
    public void cameraRefusedForGoodLeadsToSettingsAndClosesThePageOnReturn() {
        // Rationale keeps its default of false here, so a denial is taken as permanent and leads
        // to the settings dialog.
        ActivityController<ProductArActivity> controller = open(false);
        ProductArActivity page = controller.get();
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, CAMERA,
                new int[]{PackageManager.PERMISSION_DENIED});

        // Reading the request intent takes it off the queue, so the next read returns whatever the
        // dialog starts.
        shadowOf(page).getNextStartedActivity(); // the permission request itself
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.camera), shadowOf(tip).getTitle());
        // The positive button starts the app-details settings screen. The idle call runs any work
        // the click posted.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        // The page stays open while the user is in settings.
        assertFalse(page.isFinishing());

        // Returning through restart, as after coming back from settings, finishes the page.
        controller.pause().stop().restart();
        assertTrue(page.isFinishing());
    }

    /** A camera that focuses in auto mode only and, as a device does, refuses modes it lacks. */
    @Implements(Camera.class)
    public static class AutoFocusCamera extends ShadowCamera {
        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            // The supported focus modes are narrowed to auto only.
            Camera.Parameters parameters = super.getParameters();
            shadowOf(parameters).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO);
            return parameters;
        }

        @Implementation
        @Override
        protected void setParameters(Camera.Parameters parameters) {
            // Parameters whose focus mode is not in the supported list are rejected with an
            // exception, as a real device would reject them.
            if (!parameters.getSupportedFocusModes().contains(parameters.getFocusMode())) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }
    }

    @Test
    @Config(shadows = AutoFocusCamera.class)
    public void cameraWithoutContinuousFocusShowsThePreview() {
        // This registers one camera at index 0 so the page has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ProductArActivity page = open(true).get();
        // The preview is the first child of the irr_camera_view container.
        CameraView preview = (CameraView) ((ViewGroup) page.findViewById(R.id.irr_camera_view)).getChildAt(0);

        // Robolectric never creates the surface, so the test calls surfaceCreated itself. This is
        // where the preview meets the restricted camera above, and the page must stay open.
        preview.surfaceCreated(preview.getHolder());

        assertFalse(page.isFinishing());
    }

    @Test
    public void resetBringsTheModelBackToTheCentre() throws Exception {
        ProductArActivity page = open(true).get();
        // The native handle addresses this page's engine instance for the direct ThreedView calls
        // below.
        int handle = drawFrames(page).getNativeHandle();
        ThreedView.OnMoveBegin(handle, 0, 0, 2);
        // A drag from (0, 0) to (100, 50) moves the model, and the assert checks its x has left
        // 500.
        ThreedView.OnMove(handle, 100, 50, 2);
        assertFalse(500f == ThreedView.getModelPosition(handle)[0]);

        page.findViewById(R.id.btn_reset).performClick();

        long end = System.currentTimeMillis() + 3000;
        // The test polls for up to 3 s because the reset position may not show at once.
        while (ThreedView.getModelPosition(handle)[0] != 500f && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // This is an exact match with zero tolerance against the surface centre (500, 1000) and z
        // of 0.
        assertArrayEquals(new float[]{500f, 1000f, 0f}, ThreedView.getModelPosition(handle), 0f);
        assertEquals(page.getString(R.string.goods_is_in_center), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpDialogOpensAndCloses() throws Exception {
        ProductArActivity page = open(true).get();
        drawFrames(page);

        page.findViewById(R.id.btn_help).performClick();
        // The help dialog is read as the latest dialog shown after the click.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.btn_close_help).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void backClosesThePage() {
        ProductArActivity page = open(true).get();
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void missingPasswordKeepsTheLoadingView() throws Exception {
        // Without the password extra, the renderer never gets a model path. drawFrames then runs
        // its full 3 s with the loading view still up.
        launch.removeExtra("modelPassword");
        ProductArActivity page = open(true).get();

        ThreedSurfaceView.ThreedRenderer render = drawFrames(page);

        assertNull(render.modelPath);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_loading_view).getVisibility());
        assertFalse(page.findViewById(R.id.btn_help).isEnabled());
    }
}
