/*
 * Holds one static array of two entries, built from a bj and a bk, each given g.a("").
 */
package com.google.android.gms.common;

final class bi {
    static final g[] a = new g[]{new bj(g.a("")), new bk(g.a(""))};
}
