/*
 * Holds one static two-entry g array, an ew and an ex, each given bytes from g.a.
 */
package com.google.android.gms.common;

final class ev {

    static final g[] a = {

            new ew(g.a("")),
            new ex(g.a(""))
    };
}
