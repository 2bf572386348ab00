/*
 * Holds one static g array of fr and fs, each built from g.a.
 */
package com.google.android.gms.common;

final class fq {
    /**
     * Because fr's constructor takes byte[], g.a must return a byte array.
     */
    static final g[] a = {new fr(g.a("")), new fs(g.a(""))};
}
