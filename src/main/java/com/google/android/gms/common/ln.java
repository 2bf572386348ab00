/*
 * Subclass of fh that passes its byte array to fh's constructor and overrides b to return bytes
 * from g.a.
 */
package com.google.android.gms.common;

final class ln extends fh {
    ln(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
