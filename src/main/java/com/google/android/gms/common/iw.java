package com.google.android.gms.common;

// Table of the byte data entries.
final class iw {

    static final g[] a = new g[] {
        new ix(g.a("")),
        new iy(g.a("")),
    };

}
