/*
 * Exposes a static two-element array ordered jz first, then ka, each built from g.a("").
 */
package com.google.android.gms.common;

final class jy {

    static final g[] a = {
            new jz(g.a("")),
            new ka(g.a("")),
    };
}
