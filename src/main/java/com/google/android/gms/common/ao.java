/*
 * Final subclass of fh, one of the two entries in an's array, whose b returns a fixed g.a result.
 */
package com.google.android.gms.common;

final class ao extends fh {

    ao(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
