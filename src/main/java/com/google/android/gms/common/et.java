/*
 * Hands its byte array to fh, and b() answers with the array produced by g.a.
 */
package com.google.android.gms.common;

final class et extends fh {
    et(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
