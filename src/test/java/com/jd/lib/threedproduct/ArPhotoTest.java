/*
 * Tests taking a photo on the AR page and viewing it in Product3dPreviewer. A good capture must
 * save a non-empty picture in the screenshots directory and start the previewer with its path. The
 * previewer then shows the picture with a catalogue slogan when storage is granted, or no picture
 * and its default tips when storage is refused. Two failure tests block the save, one by making
 * the screenshots directory a file and one by putting a folder at the picture's path. Both expect
 * the failure toast and the take-photo button shown again.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.lib.threedproduct.loading.DataCache;
import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jd.lib.threedproduct.utils.ScreenshotHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class ArPhotoTest {
    private ProductServer server;

    @Before
    public void startServer() throws Exception {
        server = ProductServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Product3dActivity placed() throws Exception {
        Product3dActivity activity = ArPage.open(true);
        // The method reference is bound to the fragment found now, so the wait keeps polling that
        // instance even if it is later replaced.
        assertTrue(PageDriver.runUntil(activity, ArPage.fragment(activity)::isPhotoModeActive, 60000));
        return activity;
    }

    /**
     * Takes a photo once the AR flow has fetched the share slogans; returns the previewer's intent.
     */
    private static Intent photo(final Product3dActivity activity) throws Exception {
        // The photo is taken only after the share slogans arrive, so the previewer test has a
        // slogan to find.
        assertTrue(PageDriver.runUntil(activity, () -> !DataCache.getInstance().shareTextList.isEmpty(), 30000));
        activity.findViewById(R.id.btn_take_photo).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        assertTrue(PageDriver.runUntil(activity, () -> shadowOf(activity).peekNextStartedActivity() != null, 30000));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Product3dPreviewer.class.getName(), intent.getComponent().getClassName());
        File picture = new File(intent.getStringExtra("imagePath"));
        assertTrue(picture.length() > 0);
        // The picture must sit directly inside the screenshots directory.
        assertEquals(new File(ModelFiles.getScreenshotsDir()), picture.getParentFile());
        return intent;
    }

    @Test
    public void photoIsSavedAndPreviewedWithASloganOnceStorageIsGranted() throws Exception {
        Intent intent = photo(placed());
        // Storage is granted before the previewer is built, so it can read the picture without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Product3dPreviewer previewer = Robolectric.buildActivity(Product3dPreviewer.class, intent).setup().get();
        assertNotNull(((ImageView) previewer.findViewById(R.id.iv_preview)).getDrawable());
        String slogan = ((TextView) previewer.findViewById(R.id.tv_content)).getText().toString();
        // The shown slogan must be one of those listed under "1001" in the catalogue's slogans
        // object; the slogan itself is the failure message.
        assertTrue(slogan, JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/standin/catalogue.json")),
                StandardCharsets.UTF_8)).getJSONObject("slogans").getJSONArray("1001").contains(slogan));
    }

    @Test
    public void refusedStorageShowsNoPictureAndBackLeaves() throws Exception {
        Intent intent = photo(placed());
        // With the slogans cleared and storage refused below, the previewer is expected to show
        // its default tips.
        DataCache.getInstance().shareTextList.clear();

        Product3dPreviewer previewer = Robolectric.buildActivity(Product3dPreviewer.class, intent).setup().get();
        // Storage was never granted in this test, so the previewer must have asked for
        // READ_EXTERNAL_STORAGE on start.
        ShadowActivity.PermissionsRequest request = shadowOf(previewer).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The refusal is delivered directly, using the request's own code and permissions.
        previewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertNull(((ImageView) previewer.findViewById(R.id.iv_preview)).getDrawable());
        assertEquals(previewer.getString(R.string.previewer_default_tips),
                ((TextView) previewer.findViewById(R.id.tv_content)).getText().toString());
        previewer.findViewById(R.id.btn_back).performClick();
        assertTrue(previewer.isFinishing());
    }

    @Test
    public void failedCaptureShowsTheToast() throws Exception {
        final Product3dActivity activity = placed();
        // A plain file is created where the screenshots directory belongs, so the picture cannot
        // be written there. Its parent is made first so that createNewFile can succeed.
        File dir = new File(ModelFiles.getScreenshotsDir());
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());

        activity.findViewById(R.id.btn_take_photo).performClick();
        final String failed = activity.getString(R.string.screenshot_failed);
        assertTrue(PageDriver.runUntil(activity, () -> failed.equals(ShadowToast.getTextOfLatestToast()), 30000));
        // The take-photo button being shown again means the page's UI was restored after the
        // failure.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_take_photo).getVisibility());
    }

    @Test
    public void failedSaveOverAnExistingPathShowsTheToastAndEndsTheCapture() throws Exception {
        final Product3dActivity activity = placed();
        ProductArCoreFragment fragment = ArPage.fragment(activity);
        // A folder already has the picture's name, so the picture cannot be written there.
        File taken = new File(ModelFiles.getScreenshotsDir(), "taken.jpg");
        // mkdirs also creates the screenshots directory, so only the final name clashes.
        assertTrue(taken.mkdirs());

        // The UI is hidden first, so the take-photo button reappearing proves the failure path
        // restored it.
        fragment.setUiVisible(false);
        // capture sets DataCache's screenshotInProgress to true before starting the shot; the
        // listener is given the same path the picture is saved to.
        ScreenshotHelper.getInstance().capture(activity.getAltView(), taken.getPath(),
                new ScreenshotCallbackListener(fragment, taken.getPath()));
        final String failed = activity.getString(R.string.screenshot_failed);
        assertTrue(PageDriver.runUntil(activity, () -> failed.equals(ShadowToast.getTextOfLatestToast()), 30000));
        // The flag that capture set to true must be back to false after the failed save.
        assertFalse(DataCache.getInstance().screenshotInProgress);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_take_photo).getVisibility());
    }
}
