package com.norrevel.network;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps another body so every read through source() is reported to the listener as a running total.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody delegate;
    final TransferListener listener;
    private BufferedSource cachedSource;

    public ProgressResponseBody(ResponseBody body, TransferListener listener) {
        this.delegate = body;
        this.listener = listener;
    }

    @Override public MediaType contentType() {
        return delegate.contentType();
    }

    @Override public long contentLength() {
        return delegate.contentLength();
    }

    /**
     * The wrapped source is built once and reused, so one ProgressSource keeps counting across
     * repeated source() calls.
     */
    @Override public BufferedSource source() {
        if (cachedSource == null) {
            cachedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return cachedSource;
    }

    private Source wrapSource(Source source) {
        return new ProgressSource(this, source);
    }
}
