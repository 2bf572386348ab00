/*
 * Passes a byte array up to fh and overrides b to return g.a's output.
 */
package com.google.android.gms.common;

final class lc extends fh {
    lc(byte[] payload) {
        super(payload);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
