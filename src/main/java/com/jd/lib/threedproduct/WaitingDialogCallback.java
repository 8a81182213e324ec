/*
 * Back key handler of the waiting dialog; it dismisses the dialog and then leaves the page through
 * the host's exitPage().
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.view.LoadingDialogFragment;

final class WaitingDialogCallback implements LoadingDialogFragment.OnBackKeyListener {
    final ProductArLoadingController owner;
    WaitingDialogCallback(ProductArLoadingController controller) {
        this.owner = controller;
    }
    @Override
    public void onBackKey() {
        owner.dismissWaitingDialog();
        owner.host.exitPage();
    }
}
