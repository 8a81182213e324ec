/*
 * Full-screen translucent loading dialog that inflates the loading layout, optionally rotating its
 * progress bar for landscape and tinting its background. The orientation flag goes into the
 * arguments bundle in newInstance and is read back in onCreate. The background, hotspot listeners
 * and back-key listener are plain fields that onViewCreated applies, so they must be set before
 * the view is created. viewCreated is true only between onViewCreated and onDestroyView. Key
 * events reach onKey because onViewCreated registers the fragment as the dialog's key listener.
 */
package com.jd.lib.threedproduct.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.threedproduct.R;
import com.jd.lib.threedproduct.utils.ui.ThreedProgressBar;

/**
 * 加载页
 */

public class LoadingDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Color resource id applied to the root view; -1 means the layout keeps its own background.
     */
    private int backgroundColorRes = -1;
    private boolean viewCreated = false;
    private View.OnClickListener hotspotLeftListener;
    private View.OnClickListener hotspotRightListener;
    private boolean landscape = false;
    private OnBackKeyListener backKeyListener = null;


    /**
     * Stores the flag under the same key that onCreate reads, so it is kept with the fragment's
     * arguments when the fragment is re-created.
     */
    public static LoadingDialogFragment newInstance(boolean landscape) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLandscape", landscape);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void setTransparentBackground() {
        this.backgroundColorRes = android.R.color.transparent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent, title-less full-screen theme lets the loading layout cover the whole
        // screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            landscape = bundle.getBoolean("isLandscape", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_loading_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(this);
        }
        if (backgroundColorRes != -1) {
            // Only takes effect if setTransparentBackground ran before the view was created.
            view.setBackgroundColor(getResources().getColor(backgroundColorRes));
        }

        if (landscape) {
            ThreedProgressBar pb = (ThreedProgressBar) view.findViewById(R.id.pb);
            // In landscape the progress bar is rotated 90 degrees about its center.
            pb.setRotation(90);
        }
        View left = view.findViewById(R.id.v_top_left_hotspot);
        // Listeners are copied onto the views only here, so a setter called after this point does
        // not reach the hotspots already on screen.
        left.setOnClickListener(hotspotLeftListener);

        View right = view.findViewById(R.id.v_top_right_hotspot);
        right.setOnClickListener(hotspotRightListener);

        viewCreated = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final boolean isViewCreated() {
        return viewCreated;
    }

    public final void setHotspotLeftListener(View.OnClickListener listener) {
        hotspotLeftListener = listener;
    }

    public final void setHotspotRightListener(View.OnClickListener listener) {
        hotspotRightListener = listener;
    }

    public final void setBackKeyListener(OnBackKeyListener listener) {
        backKeyListener = listener;
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back press is reported to the listener, but false is still returned either way, so
        // the dialog keeps its default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && backKeyListener != null) {
            backKeyListener.onBackKey();
            return false;
        }
        return false;
    }

    public interface OnBackKeyListener {
        void onBackKey();
    }
}
