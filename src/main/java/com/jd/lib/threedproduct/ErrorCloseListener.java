/*
 * Click handler for the confirm button on the not-supported overlay; it leaves the page through
 * the host's exitPage().
 */
package com.jd.lib.threedproduct;

import android.view.View;

final class ErrorCloseListener implements View.OnClickListener {
    final ProductArLoadingController owner;
    ErrorCloseListener(ProductArLoadingController controller) {
        this.owner = controller;
    }
    @Override
    public void onClick(View v) {
        this.owner.host.exitPage();
    }
}
