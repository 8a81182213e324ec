/*
 * Posted by SkuDetailCallback.onError to hide the dialog's progress bar on the UI thread; it does
 * nothing if the bar is not bound yet.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.view.View;

final class HideProgressAfterError implements Runnable {
    final SkuDetailCallback host;

    HideProgressAfterError(SkuDetailCallback host) { this.host = host; }

    @Override
    public final void run() {
        if(host.fragment.progressBar != null) {
            host.fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
