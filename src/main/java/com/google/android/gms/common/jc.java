/*
 * Holds one static, class-wide array of two g values: a jd and a je, each built from g.a output.
 */
package com.google.android.gms.common;

final class jc {
    static final g[] a = new g[]{
        new jd(g.a("")),
        new je(g.a(""))
    };
}
