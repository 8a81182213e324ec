/*
 * Network interceptor that wraps each response whose request carries a RequestTag in a
 * ProgressBody. Reading that body then reports progress with the tag's phase to the listener.
 * Responses without such a tag pass through unchanged.
 */
package com.jd.lib.threedproduct;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class ProgressInterceptor implements Interceptor {
    final RangeDownloader.ProgressListener listener;

    ProgressInterceptor(RangeDownloader.ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        Object tag = chain.request().tag();
        if (tag instanceof RangeDownloader.RequestTag) {
            RangeDownloader.RequestTag requestTag = (RangeDownloader.RequestTag) tag;
            if (requestTag != null) {
                // A tag of phase 0, as the size probe uses, resets the listener before the body is
                // read.
                if (requestTag.getPhase() == 0) {
                    this.listener.reset();
                }
                return response.newBuilder()
                        .body(new RangeDownloader.ProgressBody(response.body(), this.listener, requestTag.getPhase()))
                        .build();
            }
        }
        return response;
    }
}
