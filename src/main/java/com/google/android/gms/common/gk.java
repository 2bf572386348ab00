/*
 * Holds a static two-element array of g, one gl then one gm, created once when the class
 * initializes.
 */
package com.google.android.gms.common;

final class gk {
    static final g[] a = new g[]{new gl(g.a("")), new gm(g.a(""))};
}
