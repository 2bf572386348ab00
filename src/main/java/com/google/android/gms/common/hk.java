/*
 * Hands the constructor's bytes to the superclass and overrides b() to return the result of
 * g.a("").
 */
package com.google.android.gms.common;

final class hk extends fh {

    hk(byte[] _data) {
        super(_data);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }

}
