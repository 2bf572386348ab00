/*
 * Passes its constructor bytes to fh, and its b() returns bytes from g.a.
 */
package com.google.android.gms.common;

final class bp extends fh {
    bp(byte[] sourceBytes) {
        super(sourceBytes);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
