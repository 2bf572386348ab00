/*
 * Mirrors j: passes its key bytes to fh and overrides b with g.a output.
 */
package com.google.android.gms.common;

final class jg extends fh {
    jg(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
