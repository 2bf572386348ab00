/*
 * Subclass of fh, one instance of which lp keeps in its static array a.
 */
package com.google.android.gms.common;

final class lq extends fh {
    lq(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
