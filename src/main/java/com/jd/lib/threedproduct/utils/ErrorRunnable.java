/*
 * Posted to the UI thread by ActivityResponseHandler.onError to call onFailed; the stored
 * exception is not passed on.
 */
package com.jd.lib.threedproduct.utils;

final class ErrorRunnable implements Runnable {

    final ActivityResponseHandler owner;
    final Exception error;

    @Override
    public final void run() {
        owner.onFailed();
    }

    ErrorRunnable(ActivityResponseHandler owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }
}
