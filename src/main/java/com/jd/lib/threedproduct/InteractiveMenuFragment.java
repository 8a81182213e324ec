/*
 * Subclass of CollocationFragment that overlays hotspot tips on the 3D view and tracks gestures.
 * On the first view creation it adds a full-size tip layout to the content view and registers a
 * HotspotListener with FridgeDispatcher. Hotspot start and end events reach the UI thread as
 * ShowHotspotRunnable and HideHotspotRunnable, which work on tipView, helpDialog and tipShowing
 * directly. A ZoomRotateListener is attached to the surface view while the fragment is resumed and
 * removed on pause.
 */
package com.jd.lib.threedproduct;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.threedproduct.coupon.CouponInfo;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.fridge.FridgeDispatcher;
import com.jd.lib.threedproduct.view.InteractiveImageDialog;

@SuppressWarnings("FieldCanBeLocal")
public final class InteractiveMenuFragment extends CollocationFragment {

    /**
     * The hotspot runnables compare against these same names written as literals, so renaming a
     * hotspot means changing it in both places.
     */
    private final String hitpoint1Name = "Hitpoint1";
    private final String hitpoint2Name = "Hitpoint2";
    private final String hitpoint3Name = "Hitpoint3";
    private final String hitpoint4Name = "Hitpoint4";
    private final String hitpoint5Name = "Hitpoint5";
    private final String hitpoint6Name = "Hitpoint6";
    private final String drawerLeftName = "Drawer_Left";
    private final String drawerRightName = "Drawer_Right";
    private final String doorLeftName = "Door_Left";
    private final String doorRightName = "Door_Right";
    private final String anchorEventName = "Productdetail_3DMain_InteractAnchor";
    private final int anchorValue1 = 1;
    private final int anchorValue2 = 2;
    private final int anchorValue3 = 3;
    private final int anchorValue4 = 4;
    private final int anchorValue5 = 5;
    private final int anchorValue6 = 6;
    private final int anchorValue7 = 7;
    private final int anchorValue8 = 8;
    private final int anchorValue9 = 9;
    private final int anchorValue10 = 10;
    
    /**
     * Guards onViewCreated, so a second call on the same instance neither adds another tip layout
     * nor registers another listener.
     */
    private boolean viewInflated = false;
    /**
     * Shared with the hotspot runnables and HelpDialogListener, which position it, fade it and set
     * its flag; null until onViewCreated runs.
     */
    SimpleDraweeView tipView = null;
    /**
     * Non-null only between a Hitpoint3 start event and its matching end event; the end event
     * dismisses the dialog and resets this to null.
     */
    InteractiveImageDialog helpDialog = null;
    /**
     * Set true when a tip fades in and false when HideHotspotRunnable or the dialog's dismissal
     * fades it out, so each shown tip is faded out at most once.
     */
    boolean tipShowing = false;
    
    public static InteractiveMenuFragment newInstance(SkuInfo skuInfo, CouponInfo.JoinInfo bodyInfo) {
        InteractiveMenuFragment fragment = new InteractiveMenuFragment();

        Bundle args = new Bundle();
        args.putParcelable("skuInfo", skuInfo);
        args.putParcelable("bodyInfo", bodyInfo);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh ZoomRotateListener is set on every resume and cleared in onPause, so gestures
        // are tracked only while the fragment is resumed.
        if (surfaceView != null) {
            surfaceView.setStatisticsHelper(new ZoomRotateListener(this));
        }
    }

    @Override
    void onViewInitialized() {
        super.onViewInitialized();
        // The view comes after the first onResume, so the tracking is attached here too.
        if (isResumed() && surfaceView != null) {
            surfaceView.setStatisticsHelper(new ZoomRotateListener(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (surfaceView != null) {
            surfaceView.setStatisticsHelper(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!viewInflated) {
            // Inflated with no parent, then added with match-parent RelativeLayout params so the
            // overlay covers the whole content view; contentView must be a ViewGroup or the cast
            // throws.
            View tipRootView = LayoutInflater.from(getContext()).inflate(R.layout.item_interactive_menu, null);
            ((ViewGroup) contentView).addView(tipRootView, new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            tipView = tipRootView.findViewById(R.id.sdv_tip);
            
            FridgeDispatcher.setListener(new HotspotListener());
            
            viewInflated = true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected final boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Forwards hotspot start and end events, with their name and coordinates, to the UI thread;
     * getFragment lets the runnables reach the fragment's package-private state.
     */
    final class HotspotListener implements FridgeDispatcher.FridgeListener {

        InteractiveMenuFragment getFragment() {
            return InteractiveMenuFragment.this;
        }

        @Override
        public void onStart(final String hotspotName, final float x, final float y) {
            final Activity activity = getActivity();
            // Events are dropped when the fragment has no activity, its activity is finishing, or
            // the fragment is not visible, so nothing is posted for a detached or hidden fragment.
            if (activity != null && !activity.isFinishing() && isVisible()) {
                activity.runOnUiThread(new ShowHotspotRunnable(this, hotspotName, x, y));
            }
        }

        @Override
        public void onEnd(final String hotspotName, final float x, final float y) {
            final Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && isVisible()) {
                activity.runOnUiThread(new HideHotspotRunnable(this, hotspotName, x, y));
            }
        }
        
    }

}
