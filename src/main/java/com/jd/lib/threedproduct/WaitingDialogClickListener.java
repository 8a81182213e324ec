/*
 * Click handler for the waiting dialog's right hotspot; like the back key, it dismisses the dialog
 * and leaves the page.
 */
package com.jd.lib.threedproduct;

import android.view.View;

final class WaitingDialogClickListener implements View.OnClickListener {
    final ProductArLoadingController owner;
    WaitingDialogClickListener(ProductArLoadingController controller) {
        this.owner = controller;
    }
    @Override
    public void onClick(View v) {
        owner.dismissWaitingDialog();
        owner.host.exitPage();
    }
}
