/*
 * Holds a static two-element array of g, one gt then one gu, created once when the class
 * initializes.
 */
package com.google.android.gms.common;

final class gs {
    static final g[] a = new g[]{new gt(g.a("")), new gu(g.a(""))};
}
