/*
 * Holds one static, class-wide array of two g values: a jg and a jh, both fh subclasses.
 */
package com.google.android.gms.common;

final class jf {
    static final g[] a = new g[]{
        new jg(g.a("")),
        new jh(g.a(""))
    };
}
