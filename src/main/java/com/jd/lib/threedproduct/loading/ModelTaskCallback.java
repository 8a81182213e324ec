/*
 * Feeds the model download events of a HololuxConcurrentResLoadTask into the shared state.
 * Progress goes into progressMap under "Main" and the sum over both branches is reported.
 * Completion or an existing file advances modelTask toward its FinishTask, and an error counts the
 * branch as done and failed. The DownloadTracker records the start and reports each outcome.
 */
package com.jd.lib.threedproduct.loading;

import com.jingdong.corelib.utils.Log;

import java.util.Calendar;
import java.util.Locale;

final class ModelTaskCallback extends ModelResDownloadTask.ModelResDownloadCallback {

    final HololuxConcurrentResLoadTask task;

    ModelTaskCallback(HololuxConcurrentResLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onStart() {
        if (task.reporter != null) {
            task.reporter.recordStart();
        }
    }

    @Override
    public final void onFinished(boolean isDone) {
        if (task.reporter != null) {
            task.reporter.reportDownload(0);
        }
        if (task.modelTask != null) {
            task.modelTask.next();
        }
    }

    @Override
    public final void onProgress(int percent) {
        if (task.remainingCount > 0) {
            // The share is the percent divided by the branches still pending: with both pending,
            // 50% becomes 25, and added to a scene share of 40 this gives 65 overall. Updates stop
            // once remainingCount reaches 0.
            task.progressMap.put("Main", percent / task.pendingCount);
            int pp = 0;
            if (task.listener != null) {
                for (Integer num : task.progressMap.values()) {
                    pp += num.intValue();
                }
                task.listener.onProgress(pp);
            }
        }
    }

    @Override
    public final void onError(String message) {
        Exception ex = new Exception("ModelResDownloadTask normal model load failed: " + message);
        synchronized (task.lock) {
            // onError does not advance modelTask, so this branch's count is lowered here; if it
            // was the last branch, the listener gets the -1002 error instead of the finish
            // callback's message.
            task.remainingCount--;
            task.failed = true;
            if (task.remainingCount <= 0 && task.listener != null) {
                task.listener.onError(String.format(Locale.US, "HololuxConcurrentResLoadTask error, errorType:%d, %s", Integer.valueOf(-1002), ex.getMessage() == null ? "" : ex.getMessage()));
            }
        }
        if (task.reporter != null) {
            task.reporter.reportDownload(2);
        }
    }

    @Override
    public final void onExisted() {
        // model already on disk: report a small progress value between 20 and 24
        int progress = (int) (Calendar.getInstance().getTimeInMillis() % 5L) + 20;

        // With both branches pending, the 20 to 24 value is stored as 10 to 12.
        task.progressMap.put("Main", progress / task.pendingCount);
        int pp = 0;
        if (task.listener != null) {
            for (Integer num : task.progressMap.values()) {
                pp += num.intValue();
            }
            task.listener.onProgress(pp);
        }
        if (task.modelTask != null) {
            task.modelTask.next();
        }
        if (Log.D) {
            Log.d("threedproduct", "ModelResDownloadTask onModelExisted finished!");
        }
    }
}
