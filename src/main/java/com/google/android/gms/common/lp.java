/*
 * Holds one shared static array of two g entries, an lq and an lr.
 */
package com.google.android.gms.common;

final class lp {
    /**
     * Since lq extends only fh yet is stored as a g, fh must be a subtype of g.
     */
    static final g[] a = {new lq(g.a("")),
            new lr(g.a(""))};
}
