/*
 * Holds one static array of two entries, built from a bd and a be, each given g.a("").
 */
package com.google.android.gms.common;

final class bc {
    static final g[] a = new g[]{new bd(g.a("")), new be(g.a(""))};
}
