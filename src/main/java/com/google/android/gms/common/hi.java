/*
 * Holds a static array of g with one hj and one hk, each built from g.a when the class is
 * initialized.
 */
package com.google.android.gms.common;

final class hi {

    static final g[] a = {
        new hj(g.a("")),
        new hk(g.a(""))
    };
    
}
