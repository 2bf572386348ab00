/*
 * Extends fh, passing constructor bytes to the superclass and overriding b to return g.a's result.
 */
package com.google.android.gms.common;

final class q extends fh {
    q(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
