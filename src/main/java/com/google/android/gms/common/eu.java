/*
 * Subclass of fh built from a byte array, whose b() returns the bytes g.a yields.
 */
package com.google.android.gms.common;

final class eu extends fh {
    eu(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
