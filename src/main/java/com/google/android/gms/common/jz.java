/*
 * Passes constructor bytes to fh unchanged and overrides b() to return g.a("").
 */
package com.google.android.gms.common;

final class jz extends fh {
    jz(byte[] keyBytes) {
        super(keyBytes);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
