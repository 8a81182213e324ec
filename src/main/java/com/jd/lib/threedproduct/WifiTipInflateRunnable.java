/*
 * Shows the Wi-Fi warning tip on the UI thread when the network check raises a warning. It
 * inflates the tip, shifts it down by half of the free screen height, turns it 90 degrees, and
 * hands it to a ViewHideTimer that hides it on its own.
 */
package com.jd.lib.threedproduct;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;

import com.jd.lib.threedproduct.utils.ViewHideTimer;
import com.jingdong.jdsdk.JdSdk;

final class WifiTipInflateRunnable implements Runnable {
        final ArLoadCallback owner;

        WifiTipInflateRunnable(ArLoadCallback owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            if (ProductArLoadingController.isAttached(owner.owner)) {
                View contentView = owner.owner.host.getView();
                if (contentView != null) {
                    // A ViewStub replaces itself with its layout on inflate, so it can be inflated
                    // only once; the null check skips the work when no stub with this id is found.
                    ViewStub viewStub = contentView.findViewById(R.id.vs_wifi_tip);
                    if (viewStub != null) {
                        View wifiTipView = viewStub.inflate();
                        DisplayMetrics displayMetrics = JdSdk.getInstance().getApplication().getResources().getDisplayMetrics();
                        // The offset is (screen height minus tip height) >> 1, which halves it and
                        // keeps the sign: a 1920 px screen and a 200 px tip give 860 px, and a tip
                        // taller than the screen gives a negative offset.
                        wifiTipView
                            .setTranslationY(((displayMetrics.heightPixels - JdSdk.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.rl_wifi_tip_h)) >> 1));
                        wifiTipView.setRotation(90f);
                        new ViewHideTimer().showViewAutoHide(wifiTipView);
                    }
                }
            }
        }
    }
