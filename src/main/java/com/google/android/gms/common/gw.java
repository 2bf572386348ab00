/*
 * Subclass of fh that hands its key to the superclass and overrides b() to return the bytes from
 * g.a.
 */
package com.google.android.gms.common;

final class gw extends fh {

    gw(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
