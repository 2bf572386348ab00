/*
 * Subclass of fh that passes its constructor bytes up and overrides b.
 */
package com.google.android.gms.common;

final class fr extends fh {
    fr(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
