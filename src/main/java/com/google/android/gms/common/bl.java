/*
 * Builds, once at class initialization, a two-element g array from a bm and a bn.
 */
package com.google.android.gms.common;

final class bl {
    static final g[] a = {new bm(g.a("")), new bn(g.a(""))};
}
