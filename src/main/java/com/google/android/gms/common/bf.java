/*
 * Holds one static array of two entries, built from a bg and a bh, each given g.a("").
 */
package com.google.android.gms.common;

final class bf {
    static final g[] a = new g[]{new bg(g.a("")), new bh(g.a(""))};
}
