/*
 * Implements the Holo HTTP helper hooks by forwarding each one, arguments untouched, to a
 * HoloCallback supplied at construction. Requests for a file's size or a byte range, and the
 * cancel-all, success and failure notices, each go to the matching callback method, so what
 * happens for each request is decided by the callback.
 */
package com.jd.lib.threedproduct.fridge;

import android.support.annotation.NonNull;

import com.jd.lib.frostfire.BaseHoloHttpHelperJni;

/**
 * Describe: 将Holo网络请求转发给回调
 */

public final class FridgeHoloHelper extends BaseHoloHttpHelperJni {

    /**
     * Null when the private constructor is used, or if null is passed despite the annotation;
     * every hook then does nothing.
     */
    HoloCallback listener;

    private FridgeHoloHelper() {
    }

    public FridgeHoloHelper(@NonNull HoloCallback holoCallback) {
        listener = holoCallback;
    }

    @Override
    public final void getHoloFileSizeImpl(String url, long hlCtx, long onSuccess, long onFailure) {
        if (listener != null) {
            listener.onFileSize(url, hlCtx, onSuccess, onFailure);
        }
    }

    @Override
    public final void getHoloFileRangeImpl(String url, long hlCtx, long offset, long length, int phase, long onSuccess, long onFailure) {
        if (listener != null) {
            listener.onFileRange(url, hlCtx, offset, length, phase, onSuccess, onFailure);
        }
    }

    @Override
    public final void cancelAllHoloRequestsImpl() {
        if (listener != null) {
            listener.onCancelAll();
        }
    }

    @Override
    public final void onHoloNetworkSuccessImpl() {
        if (listener != null) {
            listener.onNetworkSuccess();
        }
    }

    @Override
    public final void onHoloNetworkFailureImpl() {
        if (listener != null) {
            listener.onNetworkFailure();
        }
    }

    public interface HoloCallback {
        void onFileSize(String url, long hlCtx, long onSuccess, long onFailure);

        void onFileRange(String url, long hlCtx, long offset, long length, int phase, long onSuccess, long onFailure);

        void onCancelAll();

        void onNetworkSuccess();

        void onNetworkFailure();
    }
}
