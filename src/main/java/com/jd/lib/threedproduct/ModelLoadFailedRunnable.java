/*
 * Shows error overlay 3 on the main thread after a failed main model load; the overlay's reload
 * shows the waiting dialog again and restarts the chain.
 */
package com.jd.lib.threedproduct;

final class ModelLoadFailedRunnable implements Runnable {
    final ArMainModelLoadListener owner;
    ModelLoadFailedRunnable(ArMainModelLoadListener listener) {
        this.owner = listener;
    }
    @Override
    public void run() {
        if (owner.owner.host.isAdded()) {
            owner.owner.showError(3);
        }
    }
}
