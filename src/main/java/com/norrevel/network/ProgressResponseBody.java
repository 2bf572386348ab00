package com.norrevel.network;

import b.bf;

/**
 * Wraps another body so every read through c() is reported to the listener as a running total.
 */
public class ProgressResponseBody extends bf {

    private final bf delegate;
    final TransferListener listener;
    private c.i cachedSource;

    public ProgressResponseBody(bf body, TransferListener listener) {
        this.delegate = body;
        this.listener = listener;
    }

    @Override public b.ak a() {
        return delegate.a();
    }

    @Override public long b() {
        return delegate.b();
    }

    /**
     * The wrapped source is built once and reused, so one ProgressSource keeps counting across
     * repeated c() calls.
     */
    @Override public c.i c() {
        if (cachedSource == null) {
            cachedSource = c.p.a(wrapSource(delegate.c()));
        }
        return cachedSource;
    }

    private c.z wrapSource(c.z source) {
        return new ProgressSource(this, source);
    }
}
