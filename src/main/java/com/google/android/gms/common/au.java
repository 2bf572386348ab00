/*
 * Subclass of fh that passes its bytes to the superclass constructor and overrides b() to return
 * whatever g.a("") yields.
 */
package com.google.android.gms.common;

final class au extends fh {
    au(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
