/*
 * Extends fh, passing constructor bytes to super; b returns what g.a yields.
 */
package com.google.android.gms.common;

final class w extends fh {
    w(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
