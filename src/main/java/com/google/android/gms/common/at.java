/*
 * Holds one static array of two entries, built from an au and an av, each given g.a("").
 */
package com.google.android.gms.common;

final class at {
    static final g[] a = new g[]{new au(g.a("")), new av(g.a(""))};
}
