/*
 * Marks the model branch of a HololuxConcurrentResLoadTask as finished. Under the shared lock it
 * lowers both counters and, once no branch remains, sends onSuccess, or onError if either branch
 * set failed.
 */
package com.jd.lib.threedproduct.loading;

final class ModelFinishCallback implements FinishTask.FinishCallback {

    final HololuxConcurrentResLoadTask task;

    ModelFinishCallback(HololuxConcurrentResLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onFinish() {
        synchronized (task.lock) {
            task.remainingCount--;
            task.pendingCount--;
            if (task.remainingCount <= 0 && task.listener != null) {
                if (!task.failed) {
                    task.listener.onSuccess();
                } else {
                    task.listener.onError("HololuxConcurrentResLoadTask failed");
                }
            }
        }
    }
}
