/*
 * Forwards the render target's elapsed load time to the Hololux listener's onComplete, reaching it
 * through the NetworkCallback's task.
 */
package com.jd.lib.threedproduct.loading;


final class RenderTargetLoadListener implements com.jd.lib.threedproduct.BaseTask.TimeListener {
    final NetworkCallback networkCallback;

    RenderTargetLoadListener(NetworkCallback networkCallback) {
        this.networkCallback = networkCallback;
    }

    @Override
    public final void onElapsed(long cost) {
        // The cost is passed on unchanged. HololuxLoadCallback uses it as the tracking value.
        if (this.networkCallback.task.callback != null) {
            this.networkCallback.task.callback.onComplete(cost);
        }
    }
}
