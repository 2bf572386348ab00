/*
 * Subclass of fh that passes its constructor bytes up and overrides b.
 */
package com.google.android.gms.common;

final class fj extends fh {
    fj(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
