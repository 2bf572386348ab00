/*
 * Passes its constructor bytes to fh, and its b override returns g.a's result without using those
 * bytes.
 */
package com.google.android.gms.common;

final class jj extends fh {

    jj(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
