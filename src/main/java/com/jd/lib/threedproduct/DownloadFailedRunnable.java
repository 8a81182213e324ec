/*
 * Runs on the main thread after a resource download error. While the fragment is attached, it
 * shows error overlay 4, whose reload restarts the chain, and reports code 2 to the download
 * tracker.
 */
package com.jd.lib.threedproduct;

final class DownloadFailedRunnable implements Runnable {
    final ModelResDownloadListener owner;
    DownloadFailedRunnable(ModelResDownloadListener listener) {
        this.owner = listener;
    }
    @Override
    public void run() {
        if (owner.owner.host.isAdded()) {
            this.owner.owner.showError(4);
            if (owner.owner.resDownloader != null) {
                owner.owner.resDownloader.reportDownload(2);
            }
        }
    }
}
