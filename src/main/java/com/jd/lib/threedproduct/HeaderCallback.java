/*
 * Handles the response to a file size probe by reading Content-Length and posting one result
 * through the owner's poster. On success it posts status 0 to the success id. A failed call posts
 * status 2 to the failure id. A missing or unparsable header posts status 3 to the failure id.
 * Every post is skipped when the owner has no poster, and the native side then gets no callback
 * for this request.
 */
package com.jd.lib.threedproduct;

import android.support.annotation.NonNull;

import com.jingdong.corelib.utils.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class HeaderCallback implements Callback {
    final RangeDownloader owner;
    final long failureId;
    final long hlCtx;
    final long successId;

    HeaderCallback(RangeDownloader owner, long failureId, long hlCtx, long successId) {
        this.owner = owner;
        this.failureId = failureId;
        this.hlCtx = hlCtx;
        this.successId = successId;
    }
    public final void onFailure(@NonNull Call call, @NonNull IOException exception) {
        if (this.owner.listener != null) {
            this.owner.listener.post(new CallbackRunnable(this.owner, failureId, 2, null, 0, 0, hlCtx));
        }
    }
    public final void onResponse(@NonNull Call call, @NonNull Response response) {
        String contentLengthStr = response.header("Content-Length");
        // Only the header is needed, so the response is closed before parsing and its body is
        // never read.
        response.close();
        if (contentLengthStr == null) {
            if (this.owner.listener != null) {
                this.owner.listener.post(new CallbackRunnable(this.owner, failureId, 3, null, 0, 0, hlCtx));
            }
        } else {
            try {
                // For example, a header of 1048576 gives fileSize 1048576, and the debug log shows
                // 1.0MB.
                long fileSize = Long.parseLong(contentLengthStr);
                if (this.owner.listener != null) {
                    // The file size goes back in the length slot.
                    this.owner.listener.post(new CallbackRunnable(this.owner, successId, 0, null, 0, fileSize, hlCtx));
                }
                if(Log.D){
                    Log.d("threedproduct", "HOLO File Size:" + fileSize + "-->" + 1.0f * fileSize / 1024 / 1024 + "MB");
                }
            } catch (NumberFormatException ignored) {
                if (this.owner.listener != null) {
                    this.owner.listener.post(new CallbackRunnable(this.owner, failureId, 3, null, 0, 0, hlCtx));
                }
            }
        }
    }
}
