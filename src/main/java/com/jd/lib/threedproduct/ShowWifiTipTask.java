/*
 * Shows the wifi tip, provided the owner is still attached and has a root view. It inflates the
 * tip from its ViewStub and hands it to a ViewHideTimer to hide automatically.
 */
package com.jd.lib.threedproduct;

import android.view.View;
import android.view.ViewStub;

import com.jd.lib.threedproduct.utils.ViewHideTimer;

/**
 * 显示wifi提示的任务
 */
class ShowWifiTipTask implements Runnable {

    final NetworkCheckCallback owner;

    ShowWifiTipTask(NetworkCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.owner.isAttached()) {
            View view = owner.owner.rootView;
            if (view != null) {
                ViewStub vs = (ViewStub) view.findViewById(R.id.vs_wifi_tip);
                // A ViewStub removes itself once inflated, so on a later run this lookup returns
                // null and the tip is not shown again.
                if (vs != null) {
                    view = vs.inflate();
                    new ViewHideTimer().showViewAutoHide(view);
                }
            }
        }
    }
}
