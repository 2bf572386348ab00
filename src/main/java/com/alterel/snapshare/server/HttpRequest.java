package com.alterel.snapshare.server;

import java.util.Map;

/**
 * A request as the server read it. Header names are lower case; the client's address is in
 * "http-client-ip".
 */
public class HttpRequest {

    private final String uri;
    private final HttpMethod method;
    private final Map headers;
    private final Map parameters;

    HttpRequest(String uri, HttpMethod method, Map headers, Map parameters) {
        this.uri = uri;
        this.method = method;
        this.headers = headers;
        this.parameters = parameters;
    }

    public String getUri() {
        return uri;
    }

    /** Null for a method the server does not know. */
    public HttpMethod getMethod() {
        return method;
    }

    public Map getHeaders() {
        return headers;
    }

    public Map getParameters() {
        return parameters;
    }
}
