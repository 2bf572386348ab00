/*
 * Holds a static g array with a single entry, a jm built from g.a's result.
 */
package com.google.android.gms.common;

final class jl {

    static final g[] a = {
            new jm(g.a("")),
    };

}
