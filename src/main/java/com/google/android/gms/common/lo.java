/*
 * Subclass of fh with the same shape as ln: constructor forwards bytes, b returns g.a bytes.
 */
package com.google.android.gms.common;

final class lo extends fh {
    lo(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
