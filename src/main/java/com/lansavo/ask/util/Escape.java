/*
 * Percent-encodes text like JavaScript's escape(): letters, digits and @*_+-./ pass through, other
 * chars below 256 become %XX and the rest %uXXXX, all hex upper-case; null gives null.
 */
package com.lansavo.ask.util;

/**
 * Escapes text the way JavaScript's escape() does.
 */
public class Escape {
	private static final String SAFE = "@*_+-./";

	public static String escape(String src) {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(src.length() * 6);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
					|| (c >= '0' && c <= '9') || SAFE.indexOf(c) >= 0) {
				sb.append(c);
			} else if (c < 256) {
				sb.append('%');
				if (c < 16) {
					sb.append('0');
				}
				sb.append(Integer.toString(c, 16).toUpperCase());
			} else {
				// Padded to four hex digits, so U+0100 becomes %u0100.
				sb.append("%u");
				String hex = Integer.toString(c, 16).toUpperCase();
				for (int k = hex.length(); k < 4; k++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
}
