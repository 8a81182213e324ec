/*
 * Applies one download progress value on the main thread. It first shows the loading overlay if
 * needed, so progress events alone can bring it up; nothing happens when scan tips are disabled.
 */
package com.jd.lib.threedproduct;

final class UpdateProgressRunnable implements Runnable {
    final ModelResDownloadListener owner;
    final int progress;
    UpdateProgressRunnable(ModelResDownloadListener listener, int result) {
        this.owner = listener;
        this.progress = result;
    }
    @Override
    public void run() {
        if (owner.owner.host.isAdded() && owner.owner.host.isScanTipsEnabled()) {
            if (!owner.owner.loadingShown) {
                owner.owner.showLoading();
            }
            owner.owner.updateProgress(progress);
        }

    }
}
