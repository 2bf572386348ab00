/*
 * Subclass of fh that hands its key bytes to the fh constructor and overrides b to return bytes
 * from g.a.
 */
package com.google.android.gms.common;

final class j extends fh {
    j(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
