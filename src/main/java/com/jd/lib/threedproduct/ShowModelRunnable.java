/*
 * Runs 3000 ms after the main model loads. If the model list is not open, it shows help when the
 * fragment is visible; otherwise it sets pendingFinish on the controller.
 */
package com.jd.lib.threedproduct;

final class ShowModelRunnable implements Runnable {
    final MainModelLoadedRunnable owner;
    ShowModelRunnable(MainModelLoadedRunnable listener) {
        this.owner = listener;
    }
    @Override
    public void run() {
        if (owner.owner.owner.host.isAdded() && !owner.owner.owner.host.isModelListShown()) {
            if (owner.owner.owner.host.isAdded() && owner.owner.owner.host.isVisible()) {
                owner.owner.owner.host.showHelp();
            } else {
                owner.owner.owner.pendingFinish = true;
            }
        }
    }
}
