/*
 * Holds one static array of two entries, built from a ba and a bb, each given g.a("").
 */
package com.google.android.gms.common;

final class az {
    static final g[] a = new g[]{new ba(g.a("")), new bb(g.a(""))};
}
