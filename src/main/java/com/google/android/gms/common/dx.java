/*
 * Builds a shared two-element array once at class initialization: index 0 holds a dy, index 1 a
 * dz.
 */
package com.google.android.gms.common;

final class dx {
    static final g[] a;

    static {
        byte[] firstBytes = g.a("");
        byte[] secondBytes = g.a("");
        a = new g[]{new dy(firstBytes), new dz(secondBytes)};
    }

    dx() {
    }
}
