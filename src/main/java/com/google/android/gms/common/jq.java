/*
 * Exposes a one-element static array whose only entry wraps g.a("") in a jr.
 */
package com.google.android.gms.common;

final class jq {

    static final g[] a = {
            new jr(g.a("")),
    };
}
