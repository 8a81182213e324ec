/*
 * Runs on the UI thread after 3D info loads and notifies the fragment, but only while it is still
 * added.
 */
package com.jd.lib.threedproduct;

final class ViewReadyTask implements Runnable {
    final Model3dInfoListener listener;

    ViewReadyTask(Model3dInfoListener model3dInfoListener) {
        this.listener = model3dInfoListener;
    }

    @Override
    public final void run() {
        if (this.listener.owner.isAttached()) {
            listener.owner.fragment.onModelInfoLoaded();
        }
    }
}
