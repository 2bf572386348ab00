/*
 * Builds, once at class initialization, a two-element g array from a bs and a bt.
 */
package com.google.android.gms.common;

final class br {
    static final g[] a = {new bs(g.a("")), new bt(g.a(""))};
}
