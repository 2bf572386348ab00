package com.norrevel.util;

import java.util.Locale;

/**
 * Matches typed keys against the initials of a name; a Hangul syllable counts as its initial
 * consonant ("한" as "ㅎ").
 */
public class HangulMatcher {
	private static final String INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";

	/** Whether text, read as initials, starts with key (case ignored). */
	public static boolean matchInitials(String text, String key) {
		StringBuilder initials = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if(c >= 0xAC00 && c <= 0xD7A3) c = INITIALS.charAt((c - 0xAC00) / 588);
			initials.append(c);
		}
		return initials.toString().toUpperCase(Locale.US).startsWith(key.toUpperCase(Locale.US));
	}
}
