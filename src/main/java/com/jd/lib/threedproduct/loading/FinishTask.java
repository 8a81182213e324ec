/*
 * A BaseTask whose run does nothing but invoke its FinishCallback, when one was given;
 * HololuxConcurrentResLoadTask queues one after each download to mark that branch done.
 */
package com.jd.lib.threedproduct.loading;

public final class FinishTask extends BaseTask {

    private FinishCallback callback;

    public FinishTask(String name, FinishCallback callback) {
        super(name);
        this.callback = callback;
    }

    @Override
    protected final void run() {
        if (this.callback != null) {
            this.callback.onFinish();
        }
    }

    public interface FinishCallback {
        void onFinish();
    }
}
