/*
 * On the UI thread, hides the loading indicator and shows error state 2 after a model fails to
 * load. This happens only if the fragment is attached and has a loader.
 */
package com.jd.lib.threedproduct;

class ModelLoadFailureTask implements Runnable {

    final ModelLoadListener listener;

    ModelLoadFailureTask(ModelLoadListener owner) {
        this.listener = owner;
    }

    @Override
    public final void run() {
        if (listener.fragment.isAdded() && listener.fragment.modelLoader != null) {
            listener.fragment.modelLoader.hideLoading();
            listener.fragment.modelLoader.showError(2);
        }
    }

}
