/*
 * Extracts resultStatus and memo once, in the constructor, by locating key={ and the next closing
 * brace; a null or unmatched answer leaves them null.
 */
package com.lansavo.ask.vo;

/**
 * Reads Alipay's pay answer "resultStatus={9000};memo={...};result={...}".
 */
public class Result {
	private final String raw;
	private final String resultStatus;
	private final String memo;

	public Result(String raw) {
		this.raw = raw;
		this.resultStatus = value(raw, "resultStatus");
		this.memo = value(raw, "memo");
	}

	private static String value(String raw, String key) {
		if (raw == null) {
			return null;
		}
		int start = raw.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		// Skips the key plus "={": for "memo={ok}", start lands on o and end on the brace, giving
		// "ok".
		start += key.length() + 2;
		int end = raw.indexOf("}", start);
		return end < 0 ? null : raw.substring(start, end);
	}

	/** The resultStatus code, e.g. "9000" for paid; null when absent. */
	public String getResult() {
		return resultStatus;
	}

	@Override
	public String toString() {
		return "resultStatus=" + resultStatus + ", memo=" + memo + ", raw=" + raw;
	}
}
