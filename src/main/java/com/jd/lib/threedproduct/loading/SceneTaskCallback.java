/*
 * Feeds the scene download events of a HololuxConcurrentResLoadTask into the shared state.
 * Progress goes into progressMap under "Scene" and the sum over both branches is reported.
 * Completion or a scene already on disk advances sceneTask toward its FinishTask, and an error
 * counts the branch as done and failed.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.api.DownloadInfo;

import java.util.Calendar;
import java.util.Locale;

final class SceneTaskCallback extends SceneDownloadTask.SceneDownloadListener {

    final HololuxConcurrentResLoadTask task;

    SceneTaskCallback(HololuxConcurrentResLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onTaskDone(DownloadInfo downloadInfo, boolean isDone) {
        if (task.sceneTask != null) {
            task.sceneTask.next();
        }
    }

    @Override
    public final void onSceneReady() {
        // scene already on disk: report a small progress value between 20 and 24
        int progress = (int) (Calendar.getInstance().getTimeInMillis() % 5L) + 20;
        // With both branches pending, the 20 to 24 value is stored as 10 to 12.
        task.progressMap.put("Scene", progress / task.pendingCount);
        int vProgess;
        if (task.listener != null) {
            vProgess = 0;
            for (Integer progressInteger : task.progressMap.values()) {
                vProgess += progressInteger;
            }
            task.listener.onProgress(vProgess);
        }
        if (task.sceneTask != null) {
            task.sceneTask.next();
        }
    }

    @Override
    public final void onProgress(int progress) {
        if (task.remainingCount > 0) {
            // Example: 80% with two pending branches stores 40; after the model branch finishes,
            // pendingCount is 1 and 80% stores 80.
            task.progressMap.put("Scene", progress / task.pendingCount);
            if (task.listener != null) {
                int vProgess = 0;
                for (Integer progressInteger : task.progressMap.values()) {
                    vProgess += progressInteger;
                }
                task.listener.onProgress(vProgess);
            }
        }
    }

    @Override
    public final void onError(String info) {
        Exception ex = new Exception(info);
        synchronized (task.lock) {
            // onError does not advance sceneTask, so this branch's count is lowered here; if it
            // was the last branch, the listener gets the -1001 error.
            task.remainingCount--;
            task.failed = true;
            if (task.remainingCount <= 0 && task.listener != null) {
                task.listener.onError(String.format(Locale.US, "HololuxConcurrentResLoadTask error, errorType:%d, %s", Integer.valueOf(-1001), ex.getMessage() == null ? "" : ex.getMessage()));
            }
        }
    }
}
