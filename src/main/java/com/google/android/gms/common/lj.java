/*
 * Holds a static two-element g array, built once during class initialization.
 */
package com.google.android.gms.common;

final class lj {
    static final g[] a = new g[]{
            new lk(g.a("")),
            new ll(g.a(""))
    };
}
