/*
 * Shows the fragment's in-screen toast with a tick or exclamation icon and a message, then
 * schedules its own hide. The toast container is looked up once from rootView and cached in
 * placeholderView, and later calls reuse it.
 */
package com.jd.lib.threedproduct;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 底部提示交互回调
 */
class ShowToastRunnable implements Runnable {

    final ProductArCoreFragment fragment;
    final boolean success;
    final String message;

    ShowToastRunnable(ProductArCoreFragment fragment, boolean success, String message) {
        this.fragment = fragment;
        this.success = success;
        this.message = message;
    }

    @Override
    public final void run() {
        if (fragment.placeholderView == null) {
            fragment.placeholderView = fragment.rootView.findViewById(R.id.rl_toast);
            // The 90-degree rotation is applied only on the first lookup. The cached view keeps
            // it, so it is not applied again.
            fragment.placeholderView.setRotation(90F);
        }
        // The icon is looked up from rootView on every call, unlike the cached container.
        ImageView icon = fragment.rootView.findViewById(R.id.iv_toast_icon);
        if (success) {
            icon.setBackgroundResource(R.drawable.threedproduct_toast_tick);
        } else {
            icon.setBackgroundResource(R.drawable.threedproduct_toast_exclamation);
        }
        fragment.placeholderView.setVisibility(View.VISIBLE);
        TextView textView = fragment.placeholderView.findViewById(R.id.tv_toast_content);
        textView.setText(message);
        // Each call schedules its own hide after 2000 ms. Only the last message's hide acts, so an
        // earlier one cannot close a newer message early.
        fragment.shownToast = this;
        fragment.hideTimer.postDelayed(new HideToastRunnable(this), 2000L);
    }
}
