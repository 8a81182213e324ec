/*
 * Handles one byte range response for the native engine and posts at most one result through the
 * owner's poster, echoing the range offset and length. Status 0 with the body bytes goes to the
 * success id. Failures go to the failure id: status 1 when the server lacks byte ranges, 4 when
 * Content-Range doesn't match the request, and 2 for a failed call, a missing body, a short body
 * or a read error.
 */
package com.jd.lib.threedproduct;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class RangeCallback implements Callback {
    final RangeDownloader owner;
    final long failureId;
    final long rangeOffset;
    final long rangeLength;
    final long hlCtx;
    final long successId;

    RangeCallback(RangeDownloader owner, long failureId, long rangeOffset, long rangeLength, long hlCtx, long successId) {
        this.owner = owner;
        this.failureId = failureId;
        this.rangeOffset = rangeOffset;
        this.rangeLength = rangeLength;
        this.hlCtx = hlCtx;
        this.successId = successId;
    }

    public final void onFailure(@NonNull Call call, @NonNull IOException exception) {
        if (this.owner.listener != null) {
            this.owner.listener.post(new CallbackRunnable(this.owner, this.failureId, 2, null, this.rangeOffset, rangeLength, hlCtx));
        }
    }

    public final void onResponse(@NonNull Call call, @NonNull Response response) {
        String acceptRanges = response.header("Accept-Ranges");

        // Any Accept-Ranges value other than exactly bytes, including a missing header, counts as
        // no range support.
        if (acceptRanges == null || !acceptRanges.equals("bytes")) {
            response.close();
            if (this.owner.listener != null) {
                this.owner.listener.post(new CallbackRunnable(this.owner, this.failureId, 1, null, this.rangeOffset, this.rangeLength, hlCtx));
            }
        } else {
            String range = response.header("Content-Range");
            // The returned range must equal the requested one. For example, offset 100 with length
            // 50 needs a header like bytes 100-149/5000.
            if (range == null || !this.owner.matchesRange(range, this.rangeOffset, this.rangeLength)) {
                response.close();
                if (this.owner.listener != null) {
                    this.owner.listener.post(new CallbackRunnable(this.owner, this.failureId, 4, null, this.rangeOffset, rangeLength, hlCtx));
                }
            } else {
                ResponseBody body = response.body();

                if(body == null){
                    if (this.owner.listener != null) {
                        this.owner.listener.post(new CallbackRunnable(this.owner, this.failureId, 2, null, this.rangeOffset, rangeLength, hlCtx));
                    }
                } else {
                    try {
                        // Reading the whole body goes through the progress wrapper added by the
                        // interceptor, so progress is reported during this call.
                        byte[] bytes = body.bytes();
                        // A body shorter than the requested length is a failure; a longer body is
                        // passed on whole.
                        if (bytes.length < rangeLength) {
                            if (this.owner.listener != null) {
                                this.owner.listener.post(new CallbackRunnable(this.owner, this.failureId, 2, null, this.rangeOffset, rangeLength, hlCtx));
                            }
                        } else {
                            if (this.owner.listener != null) {
                                this.owner.listener.post(new CallbackRunnable(this.owner, this.successId, 0, bytes, this.rangeOffset, this.rangeLength, hlCtx));
                            }
                        }

                    } catch (IOException ignored) {
                        if (this.owner.listener != null) {
                            this.owner.listener.post(new CallbackRunnable(this.owner, this.failureId, 2, null, this.rangeOffset, rangeLength, hlCtx));
                        }
                    }
                }

            }
        }
    }
}
