/*
 * Follows one hotarea on the 2946309 test entry from being added until its sound ends. Adding it
 * logs an icon event. A tap logs a hotspot event, plays the sound and puts the overlay on the page
 * content, and a second tap during play is not logged. After the 1200 ms sound has passed, the
 * overlay leaves the view tree and taps are logged again. Tracking is counted from log lines with
 * tag JDMaInterface.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class HotareaTest {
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
     * Counts every log line that contains the text, so a repeated event gives a count above one.
     */
    private static int tracked(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JDMaInterface")) {
            if (item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aTappedHotareaIsTrackedPlaysItsSoundAndShowsItsOverlayUntilTheSoundEnds() throws Exception {
        final Product3dActivity activity = PageDriver.openFromDemo("测试交互式模型-2946309");
        assertTrue(PageDriver.runUntil(activity, () -> activity.findViewById(R.id.rl_loading_view) == null, 60000));
        CollocationFragment page = (CollocationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_main);

        File sound = File.createTempFile("click", ".ogg");
        try (FileOutputStream out = new FileOutputStream(sound)) {
            out.write(new byte[512]);
        }
        // The 1200 ms duration registered for this path sets how long the overlay stays; the 1300
        // ms idle below goes past it.
        ShadowMediaMetadataRetriever.addMetadata(sound.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1200");
        View area = new View(activity);
        ((ViewGroup) page.contentView).addView(area);
        ImageView overlay = new ImageView(activity);
        HotspotManager manager = page.hotspotManager;
        // The returned 0 is the same value that appears as param in the icon and hotspot events.
        assertEquals(0, manager.addHotarea(area, "door", sound.getPath(), overlay));
        assertEquals(1, tracked("event Productdetail_3DMain_Icon param=0 "));

        area.performClick();
        // The second tap comes while the sound plays and must not add a second hotspot event.
        area.performClick();
        assertEquals(1, tracked("event Productdetail_3DMain_Hotspot param=0#door "));
        assertSame(page.contentView, overlay.getParent());

        // Robolectric's sound pool reports a load only when told to, so the load is completed here
        // before the play check.
        shadowOf(manager.soundPoolHolder.soundPool).notifyPathLoaded(sound.getPath(), true);
        assertTrue(shadowOf(manager.soundPoolHolder.soundPool).wasPathPlayed(sound.getPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));

        // The sound has ended: the overlay has faded out and gone, and taps are taken again.
        assertNull(overlay.getParent());
        assertTrue(manager.overlayHolder.views.isEmpty());
        // Half a second of real time passes before the third tap, which must be logged again.
        Thread.sleep(500);
        area.performClick();
        assertEquals(2, tracked("event Productdetail_3DMain_Hotspot param=0#door "));
    }
}
