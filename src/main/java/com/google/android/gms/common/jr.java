/*
 * Passes constructor bytes to fh unchanged and overrides b() to return g.a("").
 */
package com.google.android.gms.common;

final class jr extends fh {
    jr(byte[] keyBytes) {
        super(keyBytes);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
