package com.jd.lib.threedproduct.loading;

/**
 * Last step in a task group; signals that earlier tasks in the group have finished.
 */
public final class FinishTask extends BaseTask {

    private FinishCallback callback;

    public FinishTask(String str, FinishCallback finishCallback) {
        super(str);
        this.callback = finishCallback;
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
