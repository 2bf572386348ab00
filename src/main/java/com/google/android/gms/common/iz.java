package com.google.android.gms.common;

// Second table of the byte data entries.
final class iz {

    static final g[] a = new g[] {
        new ja(g.a("")),
        new jb(g.a("")),
    };

}
