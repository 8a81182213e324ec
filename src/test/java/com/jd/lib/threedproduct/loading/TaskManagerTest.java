/*
 * Checks TaskManager's chain with Step tasks that log "run" and "cancel" events and may call
 * next() from inside run. expect() reads the given events in order, allowing 2 seconds each, then
 * requires 200 ms of silence, so an extra or early event fails the test. The cases cover order,
 * stop, restart, finish jumping to the task named task:finish, and a task that appends tasks and
 * removes itself.
 */
package com.jd.lib.threedproduct.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The chain rules the loading controllers rest on: order, next, stop, finish, start again and
 * tasks appended while the chain runs.
 */
public class TaskManagerTest {

    private final TaskManager manager = new TaskManager();
    /**
     * poll with a timeout lets expect wait for events whatever thread the tasks run on.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    /** Records its run and cancel; moves the chain on when its step says so. */
    private class Step extends BaseTask {
        private final boolean advance;

        Step(String name, boolean advance) {
            super(name);
            this.advance = advance;
        }

        @Override
        protected void run() {
            events.add("run " + name);
            if (advance) {
                // With advance false, the chain waits at this task until the test calls next.
                manager.next();
            }
        }

        @Override
        protected void cancel() {
            events.add("cancel " + name);
        }
    }

    private void expect(String... expected) throws InterruptedException {
        for (String e : expected) {
            assertEquals(e, events.poll(2, TimeUnit.SECONDS));
        }
        // Null within 200 ms proves no event beyond the expected ones arrived.
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void runsInOrderAndWaitsForNext() throws Exception {
        manager.addTask(new Step("a", true));
        manager.addTask(new Step("b", false));
        manager.addTask(new Step("c", true));
        manager.start();
        // b does not advance, so c runs only after the test's own next call.
        expect("run a", "run b");
        manager.next();
        expect("run c");
    }

    @Test
    public void stopCancelsCurrentAndIgnoresNext() throws Exception {
        manager.addTask(new Step("a", false));
        manager.addTask(new Step("b", true));
        manager.start();
        expect("run a");
        manager.stop();
        manager.next();
        // Only a's cancel appears: after stop, next starts nothing, so b never runs.
        expect("cancel a");
    }

    @Test
    public void startAfterStopRunsFromFirstTask() throws Exception {
        manager.addTask(new Step("a", true));
        manager.addTask(new Step("b", false));
        manager.start();
        expect("run a", "run b");
        manager.stop();
        manager.start();
        // start on a running chain first cancels the current task, b, then runs again from a.
        expect("cancel b", "run a", "run b");
    }

    @Test
    public void finishJumpsToFinishStep() throws Exception {
        manager.addTask(new Step("a", false));
        manager.addTask(new Step("b", true));
        manager.addTask(new Step("task:finish", false));
        manager.start();
        expect("run a");
        // finish cancels a and skips b, running the task named task:finish.
        manager.finish();
        expect("cancel a", "run task:finish");
    }

    @Test
    public void selectionStepAppendsTasksAndRemovesItself() throws Exception {
        manager.addTask(new Step("a", true));
        manager.addTask(new BaseTask("task:model_selection") {
            @Override
            protected void run() {
                events.add("run selection");
                manager.addTask(new Step("load", true));
                manager.addTask(new Step("task:finish", true));
                manager.next();
                // The removal comes after next has already run the appended tasks, so the chain is
                // not cut short.
                manager.removeTask("task:model_selection");
            }
        });
        manager.start();
        expect("run a", "run selection", "run load", "run task:finish");
        // The second run shows the appended tasks kept and the selection step gone.
        manager.start();
        expect("run a", "run load", "run task:finish");
    }
}
