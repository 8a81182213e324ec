/*
 * Loads a SKU's scene and model at the same time and merges both into one ConcurrentLoadListener.
 * Each branch runs in its own TaskManager as a download task followed by a FinishTask. The
 * callbacks for both branches (SceneTaskCallback, ModelTaskCallback and the two finish callbacks)
 * share this task's fields. progressMap holds each branch's share of progress, while pendingCount,
 * remainingCount and failed, changed under lock, decide when the single onSuccess or onError is
 * sent.
 */
package com.jd.lib.threedproduct.loading;

import android.app.Activity;

import com.jd.lib.threedproduct.utils.DownloadTracker;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class HololuxConcurrentResLoadTask extends BaseTask {

    private WeakReference<Activity> activityRef;
    private String skuId;
    ConcurrentLoadListener listener;
    TaskManager sceneTask;
    TaskManager modelTask;
    DownloadTracker reporter;
    Object lock = new Object();
    ConcurrentHashMap<String, Integer> progressMap = new ConcurrentHashMap<>(2);
    private final int initialCount = 2;
    /**
     * Divisor for each branch's progress share; the finish callbacks lower it so that, once one
     * branch is done, the other's percent counts in full.
     */
    volatile int pendingCount = initialCount;
    /**
     * Branches not yet finished or failed; the callback that brings it to 0 sends the final
     * result.
     */
    volatile int remainingCount = initialCount;
    volatile boolean failed;

    public interface ConcurrentLoadListener {
        void onStart();

        void onProgress(int progress);

        void onError(String errorMsg);

        void onSuccess();
    }

    public HololuxConcurrentResLoadTask(String name, String skuId, Activity activity, ConcurrentLoadListener listener) {
        super(name);
        this.skuId = skuId;
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        // Long.parseLong throws NumberFormatException for a non-numeric SKU id, so construction
        // fails before any download.
        this.reporter = new DownloadTracker(Long.parseLong(skuId), activity);
    }

    @Override
    protected final void cancel() {
        super.cancel();
        // Either manager is still null if cancel comes before run.
        if (this.sceneTask != null) {
            this.sceneTask.stop();
        }
        if (this.modelTask != null) {
            this.modelTask.stop();
        }
    }

    @Override
    protected final void run() {
        // Counts are reset here so a repeated run starts again from two branches.
        this.pendingCount = initialCount;
        this.remainingCount = initialCount;
        this.sceneTask = new TaskManager();
        this.sceneTask.addTask(new SceneDownloadTask(SceneDownloadTask.class.getSimpleName(), this.skuId, new SceneTaskCallback(this)));
        this.sceneTask.addTask(new FinishTask("task:finish", new SceneFinishCallback(this)));
        this.modelTask = new TaskManager();
        this.modelTask.addTask(new ModelResDownloadTask(ModelResDownloadTask.class.getSimpleName(), this.skuId, new ModelTaskCallback(this)));
        this.modelTask.addTask(new FinishTask("task:finish", new ModelFinishCallback(this)));
        this.sceneTask.start();
        this.modelTask.start();
        if (this.listener != null) {
            this.listener.onStart();
        }
    }
}
