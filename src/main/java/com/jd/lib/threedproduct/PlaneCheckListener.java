/*
 * Called when AR plane detection succeeds. It posts PlaneCheckNotifyTask to the UI thread, which
 * enables the scan tips and wakes threads waiting on the loader's lock.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.entity.ReadyCallback;

/**
 * 平面检测，成功
 */
class PlaneCheckListener implements ReadyCallback {

    final ProductArCoreFragment fragment;


    PlaneCheckListener(ProductArCoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlaneDetected() {
        UiThreadUtil.runOnUiThread(new PlaneCheckNotifyTask(this));
    }
}
