/*
 * Holds one static array of two entries, built from an ax and an ay, each given g.a("").
 */
package com.google.android.gms.common;

final class aw {
    static final g[] a = new g[]{new ax(g.a("")), new ay(g.a(""))};
}
