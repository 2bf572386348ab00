/*
 * Holds a static two-element array of g, one go then one gp, created once when the class
 * initializes.
 */
package com.google.android.gms.common;

final class gn {
    static final g[] a = new g[]{new go(g.a("")), new gp(g.a(""))};
}
