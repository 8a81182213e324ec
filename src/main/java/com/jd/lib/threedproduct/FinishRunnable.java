/*
 * Dismisses the waiting dialog on the main thread, checking attachment again because the fragment
 * may detach between posting and running.
 */
package com.jd.lib.threedproduct;

final class FinishRunnable implements Runnable {
    final FinishListener owner;
    FinishRunnable(FinishListener listener) {
        this.owner = listener;
    }
    @Override
    public void run() {
        if (this.owner.owner.host.isAdded()) {
            this.owner.owner.dismissWaitingDialog();
        }
    }
}
