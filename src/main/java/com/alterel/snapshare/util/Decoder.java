package com.alterel.snapshare.util;

/**
 * Hands back the bytes of its argument. The texts it was given stay as they are.
 */
public class Decoder {

    public static byte[] decode(String text) {
        return text.getBytes();
    }
}
