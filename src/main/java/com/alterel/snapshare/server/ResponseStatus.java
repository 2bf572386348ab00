package com.alterel.snapshare.server;

import fi.iki.elonen.NanoHTTPD;

public enum ResponseStatus {
    OK(NanoHTTPD.Response.Status.OK),
    REDIRECT(NanoHTTPD.Response.Status.REDIRECT),
    BAD_REQUEST(NanoHTTPD.Response.Status.BAD_REQUEST),
    FORBIDDEN(NanoHTTPD.Response.Status.FORBIDDEN),
    NOT_FOUND(NanoHTTPD.Response.Status.NOT_FOUND);

    final NanoHTTPD.Response.Status status;

    ResponseStatus(NanoHTTPD.Response.Status status) {
        this.status = status;
    }
}
