/*
 * Tests the AR help dialog. It should open by itself once, 3 s after the model is placed, and hide
 * the help button while it is open. It can be reopened from that button. It should not open by
 * itself again when AR is entered a second time in the same activity.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jd.lib.threedproduct.view.ArcoreHelpDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class ArHelpTest {
    private ProductServer server;

    @Before
    public void startServer() throws Exception {
        server = ProductServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Fragment help(Product3dActivity activity) {
        // The dialog is found by a tag equal to ArcoreHelpDialog's simple class name; null means
        // it is not showing.
        return activity.getSupportFragmentManager().findFragmentByTag(ArcoreHelpDialog.class.getSimpleName());
    }

    /**
     * Runs the flow to the placed model, then 3 s on.
     */
    private static void placeAndWait(final Product3dActivity activity) throws Exception {
        assertTrue(PageDriver.runUntil(activity, () -> ArPage.fragment(activity).isPhotoModeActive()
                && ArPage.waitingDialog(activity) == null, 60000));
        // 3100 ms of looper time gets past the 3 s delay after placing, and the 200 ms run then
        // handles anything posted by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        PageDriver.runUntil(activity, () -> false, 200);
    }

    @Test
    public void helpOpensOnceByItselfAndFromItsButton() throws Exception {
        final Product3dActivity activity = ArPage.open(true);
        placeAndWait(activity);
        assertTrue(help(activity) != null);
        // While the dialog is open, the help button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_help).getVisibility());

        help(activity).getView().findViewById(R.id.btn_sure).performClick();
        assertTrue(PageDriver.runUntil(activity, () -> help(activity) == null, 2000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_help).getVisibility());

        activity.findViewById(R.id.btn_help).performClick();
        assertTrue(PageDriver.runUntil(activity, () -> help(activity) != null, 2000));
        help(activity).getView().findViewById(R.id.btn_close_help).performClick();
        assertTrue(PageDriver.runUntil(activity, () -> help(activity) == null, 2000));

        // Waits 600 ms so the back tap gets past the page's 500 ms tap throttle.
        PageDriver.runUntil(activity, () -> false, 600);
        activity.findViewById(R.id.btn_back).performClick();
        // Back must leave AR fully: no AR fragment, no loading view, and the 3D page's AR button
        // present again.
        assertTrue(PageDriver.runUntil(activity, () -> ArPage.fragment(activity) == null
                && activity.findViewById(R.id.rl_loading_view) == null && activity.findViewById(R.id.btn_ar) != null, 30000));
        activity.findViewById(R.id.btn_ar).performClick();
        placeAndWait(activity);
        // The automatic help is shown only once per activity, so placing the model again must not
        // reopen it.
        assertNull(help(activity));
    }
}
