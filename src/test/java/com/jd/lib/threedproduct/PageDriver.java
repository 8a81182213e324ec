package com.jd.lib.threedproduct;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Opens the 3D page from the demo list as a user would, and runs the page as its host does: the
 * main looper, and the 3D view's renderer frames (Robolectric's GL thread runs queued events but
 * has no surface, so the test queues the surface and frame calls to it).
 */
final class PageDriver {
    /**
     * Static so the surface calls go once per opened page; openFromDemo clears both, since a new
     * page's renderers have not seen a surface yet.
     */
    private static boolean surfaceReady;
    private static boolean arSurfaceReady;

    private PageDriver() {
    }

    /**
     * Clicks every demo row whose "title" equals the given title, then builds the page from the
     * intent that click started. If no row matches, no activity was started and the intent is
     * null.
     */
    static Product3dActivity openFromDemo(String title) {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        ListView list = (ListView) shadowOf(demo).getContentView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((Map<?, ?>) adapter.getItem(i)).get("title"))) {
                shadowOf(list).performItemClick(i);
            }
        }
        Intent intent = shadowOf(demo).getNextStartedActivity();
        surfaceReady = false;
        arSurfaceReady = false;
        return Robolectric.buildActivity(Product3dActivity.class, intent).setup().get();
    }

    /**
     * Runs the page until the condition holds or the time is up; returns the condition.
     */
    static boolean runUntil(Product3dActivity activity, Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Irr3dView view = activity.getMainView();
            if (view != null) {
                final ThreedSurfaceView.ThreedRenderer renderer = view.getRender();
                // Surface creation and size must come before the first frame. They are queued on
                // the GL thread so they run ahead of the frame queued below.
                if (!surfaceReady) {
                    view.queueEvent(() -> {
                        renderer.onSurfaceCreated(null, null);
                        renderer.onSurfaceChanged(null, 1080, 1920);
                    });
                    surfaceReady = true;
                }
                view.queueEvent(() -> renderer.onDrawFrame(null));
            }
            Irr3dView arView = activity.getAltView();
            // The alt view is driven on this thread, not queued, and only while it is visible.
            if (arView != null && arView.getVisibility() == View.VISIBLE) {
                if (!arSurfaceReady) {
                    arView.getRender().onSurfaceCreated(null, null);
                    arView.getRender().onSurfaceChanged(null, 1080, 1920);
                    arSurfaceReady = true;
                }
                arView.getRender().onDrawFrame(null);
            }
            if (condition.call()) {
                return true;
            }
            // The sleep gives the background loading threads time between passes.
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return condition.call();
    }
}
