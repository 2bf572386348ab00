/*
 * Holds a static two-element g array of a gw and a gx, built once when the class initializes.
 */
package com.google.android.gms.common;

final class gv {

    static final g[] a = new g[]{
            new gw(g.a("")),
            new gx(g.a(""))
    };
}
