package com.jd.lib.threedproduct.loading;

/**
 * One step of a sequential chain run by TaskManager. A subclass does its work in run() and reports
 * through its own callback, whose owner moves the chain on with TaskManager.next().
 */
public abstract class BaseTask {

    final String name;

    public BaseTask(String name) {
        this.name = name;
    }

    /**
     * Starts the task on the calling thread.
     */
    public final void execute() {
        // run is called directly, so any synchronous callback fires before execute returns.
        run();
    }

    protected abstract void run();

    /**
     * Called when the chain is stopped while this task is the current one; subclasses stop their
     * downloads here.
     */
    protected void cancel() {
    }

    /**
     * Outcome of a task that either succeeds or fails.
     */
    public interface BaseTaskCallback {
        void onSuccess();

        void onFailure();
    }

    public interface TaskCallback extends BaseTaskCallback {
    }
}
