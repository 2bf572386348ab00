/*
 * Holds a static array of g with one hg and one hh, each built from g.a when the class is
 * initialized.
 */
package com.google.android.gms.common;

final class hf {

    static final g[] a = {
        new hg(g.a("")),
        new hh(g.a(""))
    };
    
}
