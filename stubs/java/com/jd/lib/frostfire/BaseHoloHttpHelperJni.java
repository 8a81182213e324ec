/*
 * Stand-in for the native 3D engine's network bridge for streamed models. The engine side
 * (HoloDownload) asks through the overridable *Impl methods for a file's size and byte ranges; the
 * subclass answers each request through callNativeCallback with the id it was given, a status (0 ok;
 * 1 no byte ranges, 2 network error, 3 no size, 4 wrong range) and, for a range, the bytes.
 */
package com.jd.lib.frostfire;

public class BaseHoloHttpHelperJni {
    private static long lastContext;
    private long context;
    private long lastCallbackId;
    /** The download this helper serves, if one is running. */
    HoloDownload download;

    public BaseHoloHttpHelperJni() {
    }

    /** Asks for the size of the file at url: answer onSuccess with the size as length. */
    public void getHoloFileSizeImpl(String url, long hlCtx, long onSuccess, long onFailure) {
    }

    /** Asks for length bytes from offset; phase 1 for the package's tail, 2 for the rest. */
    public void getHoloFileRangeImpl(String url, long hlCtx, long offset, long length, int phase, long onSuccess, long onFailure) {
    }

    public void cancelAllHoloRequestsImpl() {
    }

    /** The whole file has arrived. */
    public void onHoloNetworkSuccessImpl() {
    }

    /** The download failed. */
    public void onHoloNetworkFailureImpl() {
    }

    public boolean createJNIContext() {
        if (context == 0) {
            synchronized (BaseHoloHttpHelperJni.class) {
                context = ++lastContext;
            }
        }
        return true;
    }

    /** Drops the context; a running download is given up and its requests cancelled. */
    public void destroyJNIContext() {
        if (download != null) {
            download = null;
            cancelAllHoloRequestsImpl();
        }
        context = 0;
    }

    /** An answer to a request; answers for another context or an old request are dropped. */
    public void callNativeCallback(long callbackId, int status, byte[] data, long offset, long length, long hlCtx) {
        if (hlCtx == context && download != null) {
            download.answer(callbackId, status, data, offset, length);
        }
    }

    boolean hasContext() {
        return context != 0;
    }

    long context() {
        return context;
    }

    long nextCallbackId() {
        return ++lastCallbackId;
    }
}
