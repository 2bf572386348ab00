/*
 * Builds a shared two-element array once at class initialization: index 0 holds a dv, index 1 a
 * dw.
 */
package com.google.android.gms.common;

final class du {
    static final g[] a;

    static {
        byte[] firstBytes = g.a("");
        byte[] secondBytes = g.a("");
        a = new g[]{new dv(firstBytes), new dw(secondBytes)};
    }

    du() {
    }
}
