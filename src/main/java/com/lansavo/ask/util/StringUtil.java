package com.lansavo.ask.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text checks and the server's "yyyy-MM-dd HH:mm:ss" times.
 */
public class StringUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static boolean isNullOrEmpty(String s) {
		// Text of only whitespace also counts as empty.
		return s == null || s.trim().length() == 0;
	}

	/** A create time without its seconds ("2024-05-01 10:20:30" → "2024-05-01 10:20"). */
	public static String subStringTime(String time) {
		if (time == null) {
			return "";
		}
		// The first 16 chars are exactly "yyyy-MM-dd HH:mm". Shorter text is returned unchanged.
		return time.length() > 16 ? time.substring(0, 16) : time;
	}

	/** Seconds from createOn to serviceTime; 0 when either cannot be read. */
	public static long spaceOfTime(String serviceTime, String createOn) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(FORMAT);
			Date now = f.parse(serviceTime);
			Date start = f.parse(createOn);
			// createOn at 10:19:00 and serviceTime at 10:20:30 on the same day give 90. The result
			// is negative when createOn is later.
			return (now.getTime() - start.getTime()) / 1000;
		} catch (Exception e) {
			return 0;
		}
	}
}
