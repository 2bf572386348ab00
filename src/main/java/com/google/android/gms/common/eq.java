/*
 * Subclass of fh that hands its byte array to fh, while b() returns the bytes from g.a.
 */
package com.google.android.gms.common;

final class eq extends fh {
    eq(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
