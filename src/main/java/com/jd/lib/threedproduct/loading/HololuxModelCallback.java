/*
 * Listener passed to ModelLoader.startLoad by HololuxModelLoadTask. Success is only logged, while
 * a failure code is forwarded to the task's HololuxLoadListener.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.ModelLoader;
import com.jd.lib.threedproduct.utils.ThreedLog;

final class HololuxModelCallback implements ModelLoader.LoadListener {
    final HololuxModelLoadTask task;

    HololuxModelCallback(HololuxModelLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess() {
        // Nothing is forwarded here. Completion reaches the listener through
        // RenderTargetLoadListener.onComplete instead.
        ThreedLog.logDebug("HololuxNetModelLoadTask: mEngineView.loadHololuxModel onLoaded callback");
    }

    @Override
    public final void onError(int error) {
        ThreedLog.logDebug("HololuxNetModelLoadTask: model load failed, errCode:" + error + "!");
        if (this.task.callback != null) {
            this.task.callback.onError(error);
        }
    }
}
