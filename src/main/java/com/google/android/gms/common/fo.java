/*
 * Holds one static, package-visible g array with a single fp element.
 */
package com.google.android.gms.common;

final class fo {
    static final g[] a = {new fp(g.a(""))};
}
