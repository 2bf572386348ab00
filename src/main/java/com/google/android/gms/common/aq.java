/*
 * Holds one static array of two entries, built from an ar and an as, each given g.a("").
 */
package com.google.android.gms.common;

final class aq {
    static final g[] a = new g[]{new ar(g.a("")), new as(g.a(""))};
}
