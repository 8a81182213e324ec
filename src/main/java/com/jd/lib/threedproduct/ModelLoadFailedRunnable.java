package com.jd.lib.threedproduct;

/**
 * Shows error type 3, whose reload button retries the flow with the waiting dialog.
 */
final class ModelLoadFailedRunnable implements Runnable {
    final MainModelLoadListener2 owner;
    ModelLoadFailedRunnable(MainModelLoadListener2 listener) {
        this.owner = listener;
    }
    @Override
    public void run() {
        if (owner.owner.host.isAdded()) {
            owner.owner.showError(3);
        }
    }
}
