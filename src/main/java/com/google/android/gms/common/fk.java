/*
 * Subclass of fh that passes its constructor bytes up and overrides b.
 */
package com.google.android.gms.common;

final class fk extends fh {
    fk(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
