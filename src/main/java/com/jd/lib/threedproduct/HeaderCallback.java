package com.jd.lib.threedproduct;

import android.support.annotation.NonNull;

import com.jingdong.corelib.utils.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Handles the size probe. It posts status 2 on a network failure, or 3 when Content-Length is
 * missing or not a number.
 */
final class HeaderCallback implements Callback {
    final RangeDownloader owner;
    final long callbackId;
    final long rangeOffset;
    final long rangeLength;

    HeaderCallback(RangeDownloader owner, long callbackId, long rangeOffset, long rangeLength) {
        this.owner = owner;
        this.callbackId = callbackId;
        this.rangeOffset = rangeOffset;
        this.rangeLength = rangeLength;
    }
    public final void onFailure(@NonNull Call call, @NonNull IOException exception) {
        if (this.owner.listener != null) {
            this.owner.listener.post(new CallbackRunnable(this.owner, callbackId, 2, null, 0, 0, rangeOffset));
        }
    }
    public final void onResponse(@NonNull Call call, @NonNull Response response) {
        String contentLengthStr = response.header("Content-Length");
        response.close();
        if (contentLengthStr == null) {
            if (this.owner.listener != null) {
                this.owner.listener.post(new CallbackRunnable(this.owner, callbackId, 3, null, 0, 0, rangeOffset));
            }
        } else {
            try {
                long fileSize = Long.parseLong(contentLengthStr);
                if (this.owner.listener != null) {
                    // On success this posts to rangeLength rather than callbackId, with the file
                    // size in the rangeLength slot. The argument order here differs from the
                    // failure calls.
                    this.owner.listener.post(new CallbackRunnable(this.owner, rangeLength, 0, null, 0, fileSize, rangeOffset));
                }
                if(Log.D){
                    Log.d("threedproduct", "HOLO File Size:" + fileSize + "-->" + 1.0f * fileSize / 1024 / 1024 + "MB");
                }
            } catch (NumberFormatException ignored) {
                if (this.owner.listener != null) {
                    this.owner.listener.post(new CallbackRunnable(this.owner, callbackId, 3, null, 0, 0, rangeOffset));
                }
            }
        }
    }
}
