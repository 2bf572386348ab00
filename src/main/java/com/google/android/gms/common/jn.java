/*
 * Holds a static g array with two entries, a jo and a jp, each built from g.a's result.
 */
package com.google.android.gms.common;

final class jn {

    static final g[] a = {
            new jo(g.a("")),
            new jp(g.a("")),
    };

}
