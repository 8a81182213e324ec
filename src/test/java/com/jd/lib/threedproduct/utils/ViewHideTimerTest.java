/*
 * Checks that ViewHideTimer hides a view again when it is shown a second time. awaitGone sleeps
 * and runs pending main-looper work in turn for up to 10 seconds until the view is GONE. The
 * second call must therefore set off a hide of its own.
 */
package com.jd.lib.threedproduct.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewHideTimerTest {

    private static void awaitGone(View view) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The looper is idled after each sleep, so work that falls due during the sleep runs
        // before the next check.
        while (view.getVisibility() != View.GONE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void aViewShownAgainHidesAgain() throws Exception {
        ViewHideTimer timer = new ViewHideTimer();
        View view = new View(RuntimeEnvironment.getApplication());
        timer.showViewAutoHide(view);
        awaitGone(view);

        // Made visible by hand, so the second hide is a real change from VISIBLE to GONE.
        view.setVisibility(View.VISIBLE);
        timer.showViewAutoHide(view);
        awaitGone(view);
    }
}
