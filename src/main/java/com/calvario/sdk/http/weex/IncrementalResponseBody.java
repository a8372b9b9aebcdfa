package com.calvario.sdk.http.weex;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and tells the listener how many bytes have been read so far.
 */
public class IncrementalResponseBody extends ResponseBody {
    private final ResponseBody body;
    private final ResponseListener listener;
    private BufferedSource source;

    public IncrementalResponseBody(ResponseBody body, ResponseListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so total keeps counting across every read of this body.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                private long total;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // End of stream (-1) adds nothing. Reads of 8192, then 100, then -1 report
                    // totals 8192, 8292 and 8292 with done set.
                    total += read == -1 ? 0 : read;
                    if (listener != null) {
                        // contentLength is -1 when the length is unknown, so a percentage cannot
                        // always be derived from it.
                        listener.onResponse(total, body.contentLength(), read == -1);
                    }
                    return read;
                }
            });
        }
        return source;
    }
}
