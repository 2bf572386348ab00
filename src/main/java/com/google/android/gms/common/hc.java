/*
 * Holds a static array of g with one hd and one he, each built from g.a when the class is
 * initialized.
 */
package com.google.android.gms.common;

final class hc {

    static final g[] a = {
        new hd(g.a("")),
        new he(g.a(""))
    };
    
}
