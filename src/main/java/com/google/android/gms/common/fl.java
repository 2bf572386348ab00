/*
 * Holds one static, package-visible g array with an fm and an fn element.
 */
package com.google.android.gms.common;

final class fl {
    static final g[] a = {new fm(g.a("")), new fn(g.a(""))};
}
