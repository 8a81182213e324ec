package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jd.lib.threedproduct.utils.ModelFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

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
        assertTrue(PageDriver.runUntil(activity, ArPage.fragment(activity)::isPhotoModeActive, 60000));
        return activity;
    }

    @Test
    public void photoIsSavedAndPreviewed() throws Exception {
        final Product3dActivity activity = placed();
        activity.findViewById(R.id.btn_take_photo).performClick();
        assertTrue(PageDriver.runUntil(activity, () -> shadowOf(activity).peekNextStartedActivity() != null, 30000));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Product3dPreviewer.class.getName(), intent.getComponent().getClassName());
        File picture = new File(intent.getStringExtra("imagePath"));
        assertTrue(picture.length() > 0);
        assertEquals(new File(ModelFiles.getScreenshotsDir()), picture.getParentFile());

        Product3dPreviewer previewer = Robolectric.buildActivity(Product3dPreviewer.class, intent).setup().get();
        assertNotNull(((ImageView) previewer.findViewById(R.id.iv_preview)).getDrawable());
    }

    @Test
    public void failedCaptureShowsTheToast() throws Exception {
        final Product3dActivity activity = placed();
        File dir = new File(ModelFiles.getScreenshotsDir());
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());

        activity.findViewById(R.id.btn_take_photo).performClick();
        final String failed = activity.getString(R.string.screenshot_failed);
        assertTrue(PageDriver.runUntil(activity, () -> failed.equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_take_photo).getVisibility());
    }
}
