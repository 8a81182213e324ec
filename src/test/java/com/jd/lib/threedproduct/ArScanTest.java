/*
 * Drives the AR page through its scan flow against a local product server. The scan tip shows
 * first, then the plane view replaces it, then photo mode starts and the plane view hides. Each
 * step waits with PageDriver.runUntil on a view or page flag, so the asserts must follow the order
 * in which the page moves.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class ArScanTest {
    /**
     * Started before each test and stopped after it.
     */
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
    public void scanTipsThenPlaneThenModelPlaced() throws Exception {
        final Product3dActivity activity = ArPage.open(true);
        final ProductArCoreFragment page = ArPage.fragment(activity);
        final View root = page.getView();
        final TextView scanTip = root.findViewById(R.id.tv_scan_tip_content);

        assertTrue(PageDriver.runUntil(activity, () -> scanTip.getVisibility() == View.VISIBLE, 30000));
        assertEquals(activity.getString(R.string.arcore_scan_tips), scanTip.getText().toString());
        // Scan tips report disabled while the tip text is showing.
        assertFalse(page.isScanTipsEnabled());

        final View trackCorrect = root.findViewById(R.id.ll_track_correct);
        assertTrue(PageDriver.runUntil(activity, () -> trackCorrect.getVisibility() == View.VISIBLE, 5000));
        // They turn enabled only once the plane view has taken the tip's place, and the tip is
        // then gone.
        assertTrue(page.isScanTipsEnabled());
        assertEquals(View.GONE, scanTip.getVisibility());

        assertTrue(PageDriver.runUntil(activity, page::isPhotoModeActive, 30000));
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_take_photo).getVisibility());
        // 1600 ms of main-looper time lets the delayed hide of the plane view run after photo mode
        // has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.GONE, trackCorrect.getVisibility());
    }
}
