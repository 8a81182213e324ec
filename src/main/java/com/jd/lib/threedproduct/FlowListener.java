/*
 * Callback of the share text task. Both outcomes advance the chain while the fragment is attached,
 * so a failed share text fetch never stops loading; onFailed behaves exactly like onCached.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.loading.ShareTextTask;

final class FlowListener implements ShareTextTask.ShareTextCallback {
    final ProductArLoadingController owner;
    FlowListener(ProductArLoadingController controller) {
        this.owner = controller;
    }
    @Override
    public void onCached() {
        if (owner.host.isAdded()) {
            if (owner.businessFlow != null) {
                owner.businessFlow.next();
            }
        }
    }

    @Override
    public void onFailed() {
        if (owner.host.isAdded()) {
            if (owner.businessFlow != null) {
                owner.businessFlow.next();
            }
        }
    }
}
