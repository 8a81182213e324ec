/*
 * Shows the loading overlay on the main thread when a download starts, but only when the fragment
 * is attached, scan tips are enabled and the overlay is not already shown.
 */
package com.jd.lib.threedproduct;

final class ShowLoadingRunnable implements Runnable {
    final ModelResDownloadListener owner;
    ShowLoadingRunnable(ModelResDownloadListener listener) {
        this.owner = listener;
    }
    @Override
    public void run() {
        if (owner.owner.host.isAdded() && owner.owner.host.isScanTipsEnabled() && !owner.owner.loadingShown) {
            owner.owner.showLoading();
        }
    }
}
