/*
 * Holds one static, class-wide array of two g values: a jj and a jk, each built from g.a output.
 */
package com.google.android.gms.common;

final class ji {
    static final g[] a = new g[]{
        new jj(g.a("")),
        new jk(g.a(""))
    };
}
