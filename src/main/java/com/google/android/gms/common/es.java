/*
 * Holds one fixed two-element g array, made of an et and an eu, built once at class
 * initialization.
 */
package com.google.android.gms.common;

final class es {

    static final g[] a = {

            new et(g.a("")),
            new eu(g.a(""))
    };
}
