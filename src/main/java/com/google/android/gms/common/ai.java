/*
 * Final subclass of fh that passes its constructor bytes to super and overrides b with a fixed g.a
 * call.
 */
package com.google.android.gms.common;

final class ai extends fh {

    ai(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
