package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.RenderTarget;

final class RenderTargetLoadListener implements RenderTarget.TimeListener {
    final NetworkCallback networkCallback;

    RenderTargetLoadListener(NetworkCallback networkCallback) {
        this.networkCallback = networkCallback;
    }

    @Override
    public final void onLoaded(long cost) {
        if (this.networkCallback.task.callback != null) {
            this.networkCallback.task.callback.onComplete(cost);
        }
    }
}
