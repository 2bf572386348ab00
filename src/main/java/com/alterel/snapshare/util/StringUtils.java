/*
 * Null-safe emptiness test: true for null or a zero-length string.
 */
package com.alterel.snapshare.util;

public class StringUtils {
	public static boolean isEmpty(final String s) {
		return s == null || s.length() <= 0;
	}
}
