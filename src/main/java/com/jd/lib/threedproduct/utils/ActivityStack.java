/*
 * Keeps at most one activity: the queue holds a single entry, so pushing a new activity first
 * finishes and evicts the previous one.
 */
package com.jd.lib.threedproduct.utils;

import com.jingdong.common.BaseActivity;

import java.util.concurrent.LinkedBlockingQueue;

public final class ActivityStack {
    private static final LinkedBlockingQueue<BaseActivity> activityQueue = new LinkedBlockingQueue<>(1);

    public static void push(BaseActivity activity) {
        // A null activity is ignored; for a non-null one the loop repeats until offer succeeds.
        while (activity != null && !activityQueue.offer(activity)) {
            final BaseActivity previousActivity = activityQueue.poll();
            if (previousActivity != null) {
                previousActivity.finish();
            }
        }
    }

    public static void remove(BaseActivity activity) {
        activityQueue.remove(activity);
    }
}
