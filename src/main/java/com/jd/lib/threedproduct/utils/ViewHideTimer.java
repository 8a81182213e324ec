package com.jd.lib.threedproduct.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Describe: 通过计时器+TimerTask实现某View一段时间后消失
 */

public final class ViewHideTimer {

    public final void showViewAutoHide(View view) {
        // The timer is created lazily and reused on later calls.
        if (timer == null) {
            timer = new Timer();
        }
        // A TimerTask can be scheduled only once, so each call schedules a new task; a previous
        // one still waiting is cancelled.
        if (hideTask != null) {
            hideTask.cancel();
        }
        hideTask = new HideTask();
        this.view = view;
        hideTask.markHide();
        timer.schedule(hideTask, 2500);
    }

    public final void finishDelayed(Activity activity) {
        if (handler != null) {
            // The activity is finished after 2.5 s unless cancelHide has set hidden in the
            // meantime.
            handler.postDelayed(new FinishActivityTask(this, activity), 2500);
        }
    }

    public final void hideViewDelayed(View view) {
        if (handler != null) {
            // The view is hidden after 2 s unless cancelHide has been called by then.
            handler.postDelayed(new HideViewTask(this, view), 2000);
        }
    }

    public final void postDelayed(Runnable runnable, long delay) {
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    public final void cancelHide() {
        // Once set, hidden is never reset in this class, so every later hide or finish task
        // becomes a no-op.
        this.hidden = true;
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    View view;
    boolean hidden;
    /**
     * The what value of the message that HideHandler hides the view on.
     */
    final int hideMessage = 1;
    private Handler handler;
    private Timer timer = null;
    private HideTask hideTask = null;

    public ViewHideTimer() {
        // Handler messages run on the main thread, so the views are touched only from that thread.
        handler = new HideHandler(this, Looper.getMainLooper());
        this.view = null;
        this.hidden = false;
    }

    private final class HideTask extends TimerTask {
        private int messageCode;

        private HideTask() {
            this.messageCode = 0;
        }

        /**
         * This runs on the Timer thread and only posts a message; the view itself is changed on
         * the main thread.
         */
        public final void run() {
            if (handler != null) {
                handler.sendEmptyMessage(messageCode);
            }
        }

        /**
         * A new task carries code 0, which the handler ignores, until markHide sets it to 1.
         */
        public final void markHide() {
            this.messageCode = hideMessage;
        }
    }

}
