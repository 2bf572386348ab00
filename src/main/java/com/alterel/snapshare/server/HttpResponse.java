package com.alterel.snapshare.server;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * A response: a text or a stream body. A stream is sent with its available() bytes as the length,
 * or chunked, and a ProgressListener hears each part sent.
 */
public class HttpResponse {

    private final ResponseStatus status;
    private final String mimeType;
    private final String text;
    private final InputStream data;
    private final ProgressListener listener;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private boolean chunked = false;

    public HttpResponse(ResponseStatus status, String mimeType, String text) {
        this.status = status;
        this.mimeType = mimeType;
        this.text = text;
        this.data = null;
        this.listener = null;
    }

    public HttpResponse(ResponseStatus status, String mimeType, InputStream data) {
        this(status, mimeType, data, null);
    }

    public HttpResponse(ResponseStatus status, String mimeType, InputStream data, ProgressListener listener) {
        this.status = status;
        this.mimeType = mimeType;
        this.text = null;
        this.data = data;
        this.listener = listener;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setChunked(boolean chunked) {
        this.chunked = chunked;
    }

    NanoHTTPD.Response toResponse(int bufferSize) throws IOException {
        NanoHTTPD.Response response;
        if (data == null) {
            response = NanoHTTPD.newFixedLengthResponse(status.status, mimeType, text);
        } else if (chunked) {
            response = NanoHTTPD.newChunkedResponse(status.status, mimeType, counted(new BufferedInputStream(data, bufferSize), -1));
        } else {
            int length = data.available();
            response = NanoHTTPD.newFixedLengthResponse(status.status, mimeType, counted(new BufferedInputStream(data, bufferSize), length), length);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            response.addHeader(header.getKey(), header.getValue());
        }
        return response;
    }

    private InputStream counted(InputStream in, final int length) {
        if (listener == null) {
            return in;
        }
        return new FilterInputStream(in) {
            private int position = 0;

            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b >= 0) {
                    sent(1);
                }
                return b;
            }

            @Override
            public int read(byte[] buffer, int offset, int count) throws IOException {
                int n = super.read(buffer, offset, count);
                if (n > 0) {
                    sent(n);
                }
                return n;
            }

            private void sent(int n) {
                position += n;
                listener.onProgress(position, length);
            }
        };
    }
}
