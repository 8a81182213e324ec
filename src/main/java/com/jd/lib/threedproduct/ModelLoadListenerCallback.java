package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.utils.ThreedLog;

/**
 * Passes the renderer's load report to an Irr3dView.ModelLoadListener. A failed load is only
 * logged, since the listener has no failure call.
 */
final class ModelLoadListenerCallback implements ThreedSurfaceView.LoadCallback {
    private final Irr3dView.ModelLoadListener listener;

    ModelLoadListenerCallback(Irr3dView.ModelLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded(long loadDuration) {
        // The listener is called without a null check, so it must be set when this callback is
        // created.
        listener.onModelLoaded(loadDuration);
    }

    @Override
    public void onLoadFailed(int errorCode) {
        ThreedLog.logError("model load failed: " + errorCode);
    }
}
