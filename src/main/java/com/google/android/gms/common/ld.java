/*
 * Holds a static two-element g array, built once during class initialization.
 */
package com.google.android.gms.common;

final class ld {
    static final g[] a = new g[]{
            new le(g.a("")),
            new lf(g.a(""))};
}
