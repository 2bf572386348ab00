/*
 * Builds, once at class initialization, a two-element g array from a bp and a bq.
 */
package com.google.android.gms.common;

final class bo {
    static final g[] a = {new bp(g.a("")), new bq(g.a(""))};
}
