/*
 * Holds a shared static array of two entries, an iu and an iv, each built from g.a of a literal.
 */
package com.google.android.gms.common;

final class it {
    static final g[] a = new g[]{
		new iu(g.a("")),
		new iv(g.a(""))
	};
}
