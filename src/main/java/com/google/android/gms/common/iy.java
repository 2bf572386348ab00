package com.google.android.gms.common;

final class iy extends fh {

    iy(byte[] bytes) {
        super(bytes);
    }

    // Supplies the decoded byte data for this entry.
    @Override
    protected byte[] b() {
        byte[] deobfuscated = g.a("");
        return deobfuscated;
    }

}
