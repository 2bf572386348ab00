/*
 * Holds a static one-element array of g containing a single gr, created once when the class
 * initializes.
 */
package com.google.android.gms.common;

final class gq {
    static final g[] a = new g[]{new gr(g.a(""))};
}
