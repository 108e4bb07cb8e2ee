package com.lansavo.ask.view.wheel;

/**
 * Text checks for user input.
 */
public class StrUtil {
	public static boolean isEmpty(String s) {
		// A string of only whitespace counts as empty.
		return s == null || s.trim().length() == 0;
	}

	private static boolean isChineseChar(char c) {
		// Only this ideograph range counts; Chinese punctuation and full-width letters do not.
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	/** Number of Chinese characters in s. */
	public static int chineseLength(String s) {
		int n = 0;
		if (s != null) {
			for (int i = 0; i < s.length(); i++) {
				if (isChineseChar(s.charAt(i))) {
					n++;
				}
			}
		}
		return n;
	}

	/** Display length of s: a Chinese character counts 2, any other character 1. */
	public static int strLength(String s) {
		// For example, "ab中" gives 4.
		int n = 0;
		if (s != null) {
			for (int i = 0; i < s.length(); i++) {
				n += isChineseChar(s.charAt(i)) ? 2 : 1;
			}
		}
		return n;
	}

	/** Whether s is non-empty and only Chinese characters. */
	public static boolean isChinese(String s) {
		// Null or empty gives false.
		return s != null && s.length() > 0 && chineseLength(s) == s.length();
	}
}
