/*
 * Holds a static three-element g array of a gz, an ha and an hb, built once when the class
 * initializes.
 */
package com.google.android.gms.common;

final class gy {

    static final g[] a = new g[]{
            new gz(g.a("")),
            new ha(g.a("")),
            new hb(g.a(""))
    };
}
