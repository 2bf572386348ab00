/*
 * Builds a shared two-element array once at class initialization: index 0 holds a ds, index 1 a
 * dt.
 */
package com.google.android.gms.common;

final class dr {
    static final g[] a;

    static {
        byte[] firstBytes = g.a("");
        byte[] secondBytes = g.a("");
        a = new g[]{new ds(firstBytes), new dt(secondBytes)};
    }

    dr() {
    }
}
