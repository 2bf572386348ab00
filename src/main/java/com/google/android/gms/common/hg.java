/*
 * Subclass of fh that hands its constructor bytes to fh and overrides b to return the bytes g.a
 * produces.
 */
package com.google.android.gms.common;

final class hg extends fh {

    hg(byte[] encoded) {
        super(encoded);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }

}
