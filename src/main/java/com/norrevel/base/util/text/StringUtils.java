/*
 * Null-safe emptiness check: returns true for null or for a zero-length string.
 */
package com.norrevel.base.util.text;

public class StringUtils {

    public static boolean isEmpty(String value) {
        if (value == null || value.length() <= 0) {
            return true;
        }
        return false;
    }

}
