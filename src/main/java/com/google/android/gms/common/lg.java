/*
 * Holds a static two-element g array, built once during class initialization.
 */
package com.google.android.gms.common;

final class lg {
    static final g[] a = new g[]{
            new lh(g.a("")),
            new li(g.a(""))};
}
