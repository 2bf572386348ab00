/*
 * Exposes a static two-element array ordered jw first, then jx, each built from g.a("").
 */
package com.google.android.gms.common;

final class jv {

    static final g[] a = {
            new jw(g.a("")),
            new jx(g.a("")),
    };
}
