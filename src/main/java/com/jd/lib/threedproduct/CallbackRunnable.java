/*
 * Holds one download outcome so it can be posted to another thread and later handed to the owner's
 * bridge in a single call. The outcome is a callback id, a status code, optional data, a range
 * offset and length, and a native context.
 */
package com.jd.lib.threedproduct;

final class CallbackRunnable implements Runnable {
    final RangeDownloader owner;
    final long callbackId;
    final int status;
    final byte[] data;
    final long rangeOffset;
    final long rangeLength;
    final long hlCtx;

    CallbackRunnable(RangeDownloader owner, long callbackId, int status, byte[] data, long rangeOffset, long rangeLength, long hlCtx) {
        this.owner = owner;
        this.callbackId = callbackId;
        this.status = status;
        this.data = data;
        this.rangeOffset = rangeOffset;
        this.rangeLength = rangeLength;
        this.hlCtx = hlCtx;
    }
    public final void run() {
        // If the downloader has no bridge when this runs, the result is dropped and never
        // delivered.
        if (this.owner.bridge != null) {
            this.owner.bridge.callNativeCallback(callbackId, status, data, rangeOffset, rangeLength, hlCtx);
        }
    }
}
