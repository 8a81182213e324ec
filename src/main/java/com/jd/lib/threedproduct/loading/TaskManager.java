package com.jd.lib.threedproduct.loading;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs its tasks one after another in the order added. A task's callback calls next() to run the
 * following task; tasks may be added while the chain runs. Tasks run on one worker thread of this
 * manager, never on the caller's thread, so a step may block (the AR plane wait) while the UI
 * thread that wakes it goes on.
 */
public class TaskManager {

    /** Name of the step finish() jumps to. */
    static final String FINISH_TASK = "task:finish";

    private final List<BaseTask> tasks = new ArrayList<>();
    private final ThreadPoolExecutor worker;
    /**
     * Index of the task last started: -1 before any start, tasks.size() once the chain has run
     * past its end.
     */
    private int current = -1;
    private boolean running;

    public TaskManager() {
        // One thread and an unbounded queue, so queued runners run one at a time in order. The
        // idle thread ends after 10 seconds and a new one is made on the next execute.
        worker = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new WorkerThreadFactory());
        worker.allowCoreThreadTimeOut(true);
    }

    public synchronized void addTask(BaseTask task) {
        tasks.add(task);
    }

    /**
     * Removes the tasks with this name. A task removed at or before the current position shifts
     * the position back, so next() still runs the task that followed the current one.
     */
    public synchronized void removeTask(String name) {
        // Walks backwards so a removal doesn't skip the following entry. Example: current 3,
        // removing index 1 makes current 2, still the same task.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (name.equals(tasks.get(i).name)) {
                tasks.remove(i);
                if (i <= current) {
                    current--;
                }
            }
        }
    }

    /**
     * Runs the list from its first task; a chain still running is stopped first.
     */
    public void start() {
        // Called outside the lock, for the reason given on stop().
        stop();
        synchronized (this) {
            running = true;
            runAt(0);
        }
    }

    public synchronized void next() {
        if (running) {
            // Past the last task, runAt clears running and the chain ends.
            runAt(current + 1);
        }
    }

    /**
     * Ends the chain and cancels the current task; later next() calls do nothing until start().
     * The task is cancelled outside this manager's lock, since cancelling may wait for locks of
     * its downloads whose callbacks call next().
     */
    public void stop() {
        BaseTask task = null;
        synchronized (this) {
            if (running && current >= 0 && current < tasks.size()) {
                task = tasks.get(current);
            }
            running = false;
        }
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Skips the remaining steps and runs the "task:finish" step, if the list has one.
     */
    public void finish() {
        // Checked before stop(), so a list without a finish step keeps running.
        if (indexOf(FINISH_TASK) < 0) {
            return;
        }
        stop();
        synchronized (this) {
            // Looked up again under the lock, since tasks may have been removed after the first
            // check.
            int index = indexOf(FINISH_TASK);
            if (index >= 0) {
                running = true;
                runAt(index);
            }
        }
    }

    private synchronized int indexOf(String name) {
        for (int i = 0; i < tasks.size(); i++) {
            if (name.equals(tasks.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    private void runAt(int index) {
        // Callers hold the lock. current is set before queueing, so isCurrent already sees this
        // task when the runner starts.
        current = index;
        if (index < tasks.size()) {
            // Only queued here. A runner left in the queue by stop(), start() or finish() finds
            // itself no longer current and does nothing.
            worker.execute(new TaskRunner(this, tasks.get(index)));
        } else {
            running = false;
        }
    }

    /**
     * True while the task is still the one to run, i.e. no stop(), start() or finish() came
     * between queueing and running it.
     */
    synchronized boolean isCurrent(BaseTask task) {
        return running && current >= 0 && current < tasks.size() && tasks.get(current) == task;
    }

    /**
     * Runs one queued task on the worker thread if it is still current.
     */
    private static final class TaskRunner implements Runnable {
        private final TaskManager manager;
        private final BaseTask task;

        TaskRunner(TaskManager manager, BaseTask task) {
            this.manager = manager;
            this.task = task;
        }

        @Override
        public void run() {
            // execute() runs without the manager's lock, so the task may block and its callbacks
            // may call next() from other threads.
            if (manager.isCurrent(task)) {
                task.execute();
            }
        }
    }

    private static final class WorkerThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            // The worker is named so it can be told apart in thread dumps.
            return new Thread(r, "TaskManager");
        }
    }
}
