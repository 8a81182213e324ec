/*
 * Shows the feedback for a hotspot touch on the UI thread and records a tracking click. Each of
 * the six Hitpoint names gives the fragment's shared tip view its own top margin, loads that
 * hotspot's tip drawable, fades it in over 500 ms and sets tipShowing. Hitpoint3 also starts the
 * surface view's sensor and opens a help dialog at the touch point. Door and drawer names only
 * send a click. Every known name sends the same event with a different value, and an unknown name
 * does nothing.
 */
package com.jd.lib.threedproduct;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.jd.lib.threedproduct.tracking.TrackingHelper;
import com.jd.lib.threedproduct.view.InteractiveImageDialog;
import com.jingdong.common.utils.JDImageUtils;

final class ShowHotspotRunnable implements Runnable {
    /**
     * Gives access to the fragment; the name and coordinates come from the listener's start event,
     * and only the Hitpoint3 branch uses x and y.
     */
    final InteractiveMenuFragment.HotspotListener listener;
    final String hotspotName;
    final float x;
    final float y;

    /**
     * The constructor only stores its arguments; all of the work waits for run on the UI thread.
     */
    ShowHotspotRunnable(InteractiveMenuFragment.HotspotListener hotspotListener, String hotspotName, float x, float y) {
        listener = hotspotListener;
        this.hotspotName = hotspotName;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        // The branches are tested in order and at most one runs, since each compares the same name
        // with equals; a null name matches none, because the literal is the receiver.
        InteractiveMenuFragment fragment = listener.getFragment();
        // Tracking values by name: Hitpoint1 1, Door_Left 2, Door_Right 3, Hitpoint2 4, Hitpoint3
        // 5, Hitpoint4 6, Hitpoint5 7, Hitpoint6 8, Drawer_Left 9, Drawer_Right 10.
        if ("Hitpoint1".equals(hotspotName)) {
            // The cast requires tipView's parent to supply RelativeLayout params, or it throws
            // ClassCastException; tipView is set only in onViewCreated, so it must already exist
            // when this runs.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.tipView.getLayoutParams();
            // The inner chain picks the top margin by name. Inside this branch only the Hitpoint1
            // arm can match, so the big-screen dimension is used. The same chain appears in each
            // Hitpoint branch and there too resolves to that branch's own dimension.
            if ("Hitpoint1".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_big_screen_m_t);
            } else if ("Hitpoint2".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_recirculating_m_t);
            } else if ("Hitpoint3".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_frequency_m_t);
            } else if ("Hitpoint4".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_large_space_m_t);
            } else if ("Hitpoint5".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_food_manager_m_t);
            } else if ("Hitpoint6".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_food_recipe_m_t);
            }
            // Setting the params back requests a new layout, so the changed top margin takes
            // effect; changing the params object alone would not trigger one.
            fragment.tipView.setLayoutParams(layoutParams);
            JDImageUtils.displayImage("res:///" + R.drawable.interactive_big_screen_tip, fragment.tipView);
            // Made visible before the fade, because a fade alone would not show a view that is not
            // VISIBLE.
            fragment.tipView.setVisibility(View.VISIBLE);

            // Fades from 0 to 1 over 500 ms; starting it again on a tip that is already showing
            // first jumps the tip back to 0.
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            ObjectAnimator.ofPropertyValuesHolder(fragment.tipView, alphaHolder).setDuration(500).start();

            // HideHotspotRunnable and HelpDialogListener fade the tip out only while this is true.
            fragment.tipShowing = true;

            // Recorded after the tip is shown, with this hotspot's anchor value, here 1.
            TrackingHelper.sendClickWithParam(fragment, "Productdetail_3DMain_InteractAnchor", "1");
        } else if ("Hitpoint2".equals(hotspotName)) {
            // Hitpoint2: the inner chain resolves to the recirculating margin, the
            // recirculating-air drawable is shown, and value 4 is sent.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.tipView.getLayoutParams();
            if ("Hitpoint1".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_big_screen_m_t);
            } else if ("Hitpoint2".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_recirculating_m_t);
            } else if ("Hitpoint3".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_frequency_m_t);
            } else if ("Hitpoint4".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_large_space_m_t);
            } else if ("Hitpoint5".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_food_manager_m_t);
            } else if ("Hitpoint6".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_food_recipe_m_t);
            }
            fragment.tipView.setLayoutParams(layoutParams);
            // Same URI scheme as in the Hitpoint1 branch, with the recirculating-air drawable.
            JDImageUtils.displayImage("res:///" + R.drawable.interactive_recirculating_air_tip, fragment.tipView);
            fragment.tipView.setVisibility(View.VISIBLE);

            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            ObjectAnimator.ofPropertyValuesHolder(fragment.tipView, alphaHolder).setDuration(500).start();

            fragment.tipShowing = true;

            TrackingHelper.sendClickWithParam(fragment, "Productdetail_3DMain_InteractAnchor", "4");
        } else if ("Hitpoint3".equals(hotspotName)) {
            // Hitpoint3 starts the surface view's sensor first; surfaceView is dereferenced here
            // without a null check, so it must exist.
            fragment.surfaceView.startSensor();

            // Casting the float touch point to int truncates toward zero, so (120.7, 355.2)
            // becomes (120, 355); the dialog is stored in helpDialog so the matching end event can
            // dismiss it.
            fragment.helpDialog = InteractiveImageDialog.newInstance(R.drawable.interactive_frequency_help, (int) x, (int) y);
            fragment.helpDialog.setCancelable(true);
            // The dialog is cancelable, so a back press can close it; HelpDialogListener then
            // fades the tip out if it is still showing.
            fragment.helpDialog.setListener(new HelpDialogListener(fragment));
            // Shown through the fragment's own FragmentManager under the tag image2d, before the
            // tip is positioned below.
            fragment.helpDialog.show(fragment.getFragmentManager(), "image2d");

            // The tip is shown alongside the dialog, with the frequency margin and drawable, and
            // value 5 is sent.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.tipView.getLayoutParams();
            if ("Hitpoint1".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_big_screen_m_t);
            } else if ("Hitpoint2".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_recirculating_m_t);
            } else if ("Hitpoint3".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_frequency_m_t);
            } else if ("Hitpoint4".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_large_space_m_t);
            } else if ("Hitpoint5".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_food_manager_m_t);
            } else if ("Hitpoint6".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_food_recipe_m_t);
            }
            fragment.tipView.setLayoutParams(layoutParams);
            JDImageUtils.displayImage("res:///" + R.drawable.interactive_frequency_tip, fragment.tipView);
            fragment.tipView.setVisibility(View.VISIBLE);

            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            ObjectAnimator.ofPropertyValuesHolder(fragment.tipView, alphaHolder).setDuration(500).start();

            fragment.tipShowing = true;

            TrackingHelper.sendClickWithParam(fragment, "Productdetail_3DMain_InteractAnchor", "5");
        } else if ("Hitpoint4".equals(hotspotName)) {
            // Hitpoint4: large-space margin and drawable, value 6.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.tipView.getLayoutParams();
            if ("Hitpoint1".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_big_screen_m_t);
            } else if ("Hitpoint2".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_recirculating_m_t);
            } else if ("Hitpoint3".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_frequency_m_t);
            } else if ("Hitpoint4".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_large_space_m_t);
            } else if ("Hitpoint5".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_food_manager_m_t);
            } else if ("Hitpoint6".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_food_recipe_m_t);
            }
            fragment.tipView.setLayoutParams(layoutParams);
            JDImageUtils.displayImage("res:///" + R.drawable.interactive_large_space_tip, fragment.tipView);
            fragment.tipView.setVisibility(View.VISIBLE);

            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            ObjectAnimator.ofPropertyValuesHolder(fragment.tipView, alphaHolder).setDuration(500).start();

            fragment.tipShowing = true;

            TrackingHelper.sendClickWithParam(fragment, "Productdetail_3DMain_InteractAnchor", "6");
        } else if ("Hitpoint5".equals(hotspotName)) {
            // Hitpoint5: food-manager margin and drawable, value 7.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.tipView.getLayoutParams();
            if ("Hitpoint1".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_big_screen_m_t);
            } else if ("Hitpoint2".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_recirculating_m_t);
            } else if ("Hitpoint3".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_frequency_m_t);
            } else if ("Hitpoint4".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_large_space_m_t);
            } else if ("Hitpoint5".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_food_manager_m_t);
            } else if ("Hitpoint6".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_food_recipe_m_t);
            }
            fragment.tipView.setLayoutParams(layoutParams);
            JDImageUtils.displayImage("res:///" + R.drawable.interactive_food_manager_tip, fragment.tipView);
            fragment.tipView.setVisibility(View.VISIBLE);

            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            ObjectAnimator.ofPropertyValuesHolder(fragment.tipView, alphaHolder).setDuration(500).start();

            fragment.tipShowing = true;

            TrackingHelper.sendClickWithParam(fragment, "Productdetail_3DMain_InteractAnchor", "7");
        } else if ("Hitpoint6".equals(hotspotName)) {
            // Hitpoint6: food-recipe margin and drawable, value 8.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.tipView.getLayoutParams();
            if ("Hitpoint1".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_big_screen_m_t);
            } else if ("Hitpoint2".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_recirculating_m_t);
            } else if ("Hitpoint3".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_frequency_m_t);
            } else if ("Hitpoint4".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_large_space_m_t);
            } else if ("Hitpoint5".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_food_manager_m_t);
            } else if ("Hitpoint6".equals(hotspotName)) {
                layoutParams.topMargin = fragment.getResources().getDimensionPixelSize(R.dimen.item_interactive_menu_sdv_tip_food_recipe_m_t);
            }
            fragment.tipView.setLayoutParams(layoutParams);
            JDImageUtils.displayImage("res:///" + R.drawable.interactive_food_recipe_tip, fragment.tipView);
            fragment.tipView.setVisibility(View.VISIBLE);

            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            ObjectAnimator.ofPropertyValuesHolder(fragment.tipView, alphaHolder).setDuration(500).start();

            fragment.tipShowing = true;

            TrackingHelper.sendClickWithParam(fragment, "Productdetail_3DMain_InteractAnchor", "8");
        } else if ("Door_Left".equals(hotspotName)) {
            TrackingHelper.sendClickWithParam(fragment, "Productdetail_3DMain_InteractAnchor", "2");
        } else if ("Door_Right".equals(hotspotName)) {
            TrackingHelper.sendClickWithParam(fragment, "Productdetail_3DMain_InteractAnchor", "3");
        } else if ("Drawer_Left".equals(hotspotName)) {
            TrackingHelper.sendClickWithParam(fragment, "Productdetail_3DMain_InteractAnchor", "9");
        } else if ("Drawer_Right".equals(hotspotName)) {
            TrackingHelper.sendClickWithParam(fragment, "Productdetail_3DMain_InteractAnchor", "10");
        }
    }
}
