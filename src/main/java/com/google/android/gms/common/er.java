/*
 * Passes its constructor bytes on to fh, and its b() override supplies the array that g.a returns.
 */
package com.google.android.gms.common;

final class er extends fh {
    er(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
