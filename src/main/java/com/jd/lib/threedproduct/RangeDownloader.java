/*
 * Serves the native engine's network requests. The engine calls through the bridge built here to
 * ask for a file size or a byte range, and each request is sent asynchronously on one OkHttp
 * client. The callbacks post results through the poster, which hands them to the bridge. A network
 * interceptor feeds body reads to a progress tracker that reports to the download callback. The
 * engine's network success and failure events map to the callback's start and finish.
 */
package com.jd.lib.threedproduct;

import android.support.annotation.NonNull;

import com.jd.lib.threedproduct.fridge.FridgeHoloHelper;
import com.jd.lib.threedproduct.utils.ThreedLog;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public final class RangeDownloader implements FridgeHoloHelper.HoloCallback {
    /**
     * Parses a Content-Range value such as bytes 0-99/1000 into start, end and total.
     */
    final Pattern rangePattern = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");
    private OkHttpClient client;
    FridgeHoloHelper bridge;
    MainThreadPoster listener;
    DownloadCallback callback;

    public final FridgeHoloHelper getBridge() {
        return this.bridge;
    }

    public RangeDownloader(@NonNull DownloadCallback callback, @NonNull MainThreadPoster listener) {
        super();
        // The tracker and interceptor are built before the client, so every tagged request the
        // client sends reports progress.
        final ProgressTracker tracker = new ProgressTracker(this);
        final ProgressInterceptor interceptor = new ProgressInterceptor(tracker);
        // Connect and read timeouts are 10 and 15 seconds. A timeout ends in the callback's
        // failure path, which posts status 2.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(interceptor)
                .build();
        this.callback = callback;
        this.listener = listener;
        // The bridge is created last and gets this object as its callback.
        this.bridge = new FridgeHoloHelper(this);
    }

    @Override
    public final void onFileSize(final String url, long hlCtx, long successId, long failureId) {
        // With no client, the failure goes to the native side directly on the calling thread, not
        // through the poster.
        if(client == null){
            bridge.callNativeCallback(failureId, 2, null, 0, 0, hlCtx);
            return;
        }
        final Request.Builder builder = new Request.Builder().url(url);
        // Phase 0 makes the interceptor reset progress when this response arrives.
        builder.tag(new RequestTag(0));

        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new HeaderCallback(this, failureId, hlCtx, successId));
    }

    @Override
    public final void onFileRange(final String url, final long hlCtx, final long offset, long length, int phase, final long successId, final long failureId) {
        if(client == null){
            bridge.callNativeCallback(failureId, 2, null, offset, length, hlCtx);
            return;
        }
        // HTTP ranges are inclusive, so offset 100 with length 50 requests bytes=100-149.
        String range = "bytes=" + Long.toString(offset) + "-" + Long.toString(offset + length - 1);
        ThreedLog.logDebug(range);
        final Request request = new Request.Builder()
                .url(url)
                .header("Accept-Encoding", "identity")
                .header("Range", range)
                .tag(new RequestTag(phase))
                .build();
        client.newCall(request).enqueue(new RangeCallback(this, failureId, offset, length, hlCtx, successId));

    }

    /**
     * Returns true only when the first match starts at offset and spans exactly length bytes. For
     * example, bytes 100-149/5000 matches offset 100 and length 50, since 149 - 100 + 1 = 50. A
     * number too large for a long returns false.
     */
    final boolean matchesRange(String range, long offset, long length) {
        Matcher matcher = rangePattern.matcher(range);
        if (matcher.find()) {
            try {
                long start = Long.parseLong(matcher.group(1));
                long end = Long.parseLong(matcher.group(2));
                return start == offset && end - start + 1 == length;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final void onCancelAll() {
        // Cancels queued and running calls; their callbacks then take the failure path and post
        // status 2.
        if(client != null){
            client.dispatcher().cancelAll();
        }
    }

    @Override
    public final void onNetworkSuccess() {
        this.callback.onStart();
    }

    @Override
    public final void onNetworkFailure() {
        this.callback.onFinish();
    }

    /**
     * Carries the progress phase of a request: 0 for the size probe, or the phase the engine gave
     * a range request.
     */
    final class RequestTag {
        private int phase = 0;

        final int getPhase() {
            return this.phase;
        }

        RequestTag(int phase) {
            this.phase = phase;
        }
    }

    interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done, int phase);

        void reset();
    }

    /**
     * Passes type and length through from the wrapped body and wraps its source only once, so
     * repeated source() calls share one byte counter.
     */
    static final class ProgressBody extends ResponseBody {
        final ResponseBody body;
        final ProgressListener listener;
        private BufferedSource bufferedSource;
        int phase;

        ProgressBody(ResponseBody responseBody, ProgressListener listener, int phase) {
            this.body = responseBody;
            this.listener = listener;
            this.phase = phase;
        }

        @Override
        public final MediaType contentType() {
            return body.contentType();
        }

        @Override
        public final long contentLength() {
            return body.contentLength();
        }

        @Override
        public final BufferedSource source() {
            // Built lazily on first use and then reused, so the running byte count is never
            // restarted.
            if (this.bufferedSource == null) {
                    BufferedSource source = this.body.source();
                    bufferedSource = Okio.buffer(new ProgressSource(this, source));
            }
            return bufferedSource;
        }
    }

    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress);

        void onFinish();
    }

    public interface MainThreadPoster {
        void post(Runnable runnable);
    }
}
