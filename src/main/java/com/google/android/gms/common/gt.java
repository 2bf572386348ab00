/*
 * Passes its constructor bytes to fh and overrides b so that it returns whatever g.a produces.
 */
package com.google.android.gms.common;

final class gt extends fh {
    gt(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return g.a("");
    }
}
