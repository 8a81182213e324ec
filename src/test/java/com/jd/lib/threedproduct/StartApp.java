/*
 * Starts the product server, finds the launcher activity through the package manager's launch
 * intent, takes it through Robolectric's lifecycle and prints what its content view shows. The
 * print walk goes depth-first over the view tree, writing each visible TextView's text and
 * expanding adapter-backed lists item by item, so the output is a flat list of the screen's text.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ProductServer;

/**
 * The README's start command (not a test of the suite): with the stand-in server on 127.0.0.1,
 * Robolectric launches the manifest's launcher activity and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ProductServer server = ProductServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the component the manifest marks as launcher; it is null when
        // there is none, which the next line turns into a readable failure.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the content view exists
        // before it is printed; the launch intent is handed over as the activity's own intent.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + launcher.getSimpleName() + " shows:");
        print(shadowOf(activity).getContentView(), "  ");
        server.stop();
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE hides its whole subtree, so neither it nor any child below it
        // is printed; GONE and INVISIBLE are both skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            // AdapterView is checked before ViewGroup because the adapter gives every item, up to
            // getCount(), while the list's children hold only the rows it has laid out.
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // A null convertView makes the adapter build a fresh row for each position; the
                // list is given as the parent.
                print(adapter.getView(i, null, (ViewGroup) view), indent);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
