/*
 * Hides the current ToastHelper toast; ShowToastTask schedules it one second after showing one.
 */
package com.jd.lib.arvr.threedproduct.cart;

final class DismissToastTask implements Runnable {
    final ShowToastTask parentTask;

    DismissToastTask(ShowToastTask parentTask) { this.parentTask = parentTask; }

    @Override
    public final void run() {
        ToastHelper.dismiss();
    }
}
