/*
 * Counts the bytes read through the wrapped source. After every read it reports the running total,
 * the content length, the end flag and the phase to the body's listener.
 */
package com.jd.lib.threedproduct;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

final class ProgressSource extends ForwardingSource {
    final RangeDownloader.ProgressBody body;
    long bytesRead = 0;

    ProgressSource(RangeDownloader.ProgressBody body, Source delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // End of stream (-1) adds nothing. For example, reads of 8192 then -1 report 8192 twice,
        // the second time marked as done.
        this.bytesRead += bytesRead != -1 ? bytesRead : 0;
        this.body.listener.onProgress(this.bytesRead, this.body.body.contentLength(), bytesRead == -1, this.body.phase);
        return bytesRead;
    }
}
