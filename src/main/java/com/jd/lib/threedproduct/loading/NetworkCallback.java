/*
 * Maps RangeDownloader events for HololuxModelLoadTask onto its HololuxLoadListener. The
 * download's onStart both signals onFinish and attaches the render-time listener, while the
 * download's onFinish is reported as error -1.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.RangeDownloader;
import com.jd.lib.threedproduct.utils.ThreedLog;

final class NetworkCallback implements RangeDownloader.DownloadCallback {
    final HololuxModelLoadTask task;

    NetworkCallback(HololuxModelLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onStart() {
        ThreedLog.logDebug("HololuxNetModelLoadTask: HololuxNetworkCallback onSuccess");
        if (task.callback != null) {
            // The listener's onFinish is sent here, when the download starts.
            task.callback.onFinish();
        }
        // renderTarget is assigned in run before startLoad, so it is normally set by the time this
        // fires.
        if (task.renderTarget != null) {
            task.renderTarget.setLoadTimeListener(new RenderTargetLoadListener(this));
        }
    }

    @Override
    public final void onProgress(float percent) {
        if (task.callback != null) {
            // The fraction is cut off, not rounded, so 42.9 becomes 42.
            task.callback.onProgress((int) percent);
        }
    }

    @Override
    public final void onFinish() {
        ThreedLog.logDebug("HololuxNetModelLoadTask: HololuxNetworkCallback onFailure");
        if (task.callback != null) {
            // The downloader's onFinish always becomes error -1 for the listener.
            task.callback.onError(-1);
        }
    }
}
