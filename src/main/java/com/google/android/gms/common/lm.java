/*
 * Holds a static two-element g array, built once during class initialization.
 */
package com.google.android.gms.common;

final class lm {
    static final g[] a = new g[]{
            new ln(g.a("")),
            new lo(g.a(""))};
}
