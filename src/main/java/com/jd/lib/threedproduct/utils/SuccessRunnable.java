/*
 * Posted to the UI thread by ActivityResponseHandler.shouldSkip so that onSuccess runs there with
 * the already parsed data.
 */
package com.jd.lib.threedproduct.utils;

final class SuccessRunnable implements Runnable {

    final ActivityResponseHandler owner;
    final Object data;

    @Override
    public final void run() {
        owner.onSuccess(data);
    }

    SuccessRunnable(ActivityResponseHandler owner, Object data) {
        this.owner = owner;
        this.data = data;
    }
}
