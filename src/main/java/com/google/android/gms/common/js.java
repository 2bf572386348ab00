/*
 * Exposes a static two-element array ordered jt first, then ju, each built from g.a("").
 */
package com.google.android.gms.common;

final class js {

    static final g[] a = {
            new jt(g.a("")),
            new ju(g.a("")),
    };
}
