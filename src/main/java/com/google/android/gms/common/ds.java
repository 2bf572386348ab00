/*
 * Passes its constructor bytes to fh and overrides b() to return the result of g.a.
 */
package com.google.android.gms.common;

final class ds
extends fh {
    ds(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return g.a("");
    }
}
