package com.google.android.gms.common;

final class r extends fh {
    r(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return g.a("");
    }
}
