package com.alterel.snapshare.server;

import com.alterel.snapshare.util.ShareConfig;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * An HTTP server on NanoHTTPD: each request goes to serve(). It listens on ShareConfig.WIFI_IP
 * when that is set, else on every address.
 */
public abstract class HttpServer {

    /** Read buffer for response bodies. */
    protected int bufferSize = 8192;

    private final NanoHTTPD server;

    public HttpServer(int port) {
        server = new NanoHTTPD(ShareConfig.WIFI_IP, port) {
            @Override
            public Response serve(IHTTPSession session) {
                HttpMethod method = null;
                try {
                    method = HttpMethod.valueOf(session.getMethod().name());
                } catch (IllegalArgumentException e) {
                    // unknown method: serve() answers it as an invalid request
                }
                HttpRequest request = new HttpRequest(session.getUri(), method, session.getHeaders(), session.getParms());
                try {
                    return HttpServer.this.serve(request).toResponse(bufferSize);
                } catch (IOException e) {
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
                }
            }

            @Override
            protected boolean useGzipWhenAccepted(Response r) {
                return false;
            }
        };
    }

    public abstract HttpResponse serve(HttpRequest request);

    public void start() throws IOException {
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    public void stop() {
        server.stop();
    }

    public boolean isRunning() {
        return server.isAlive();
    }
}
