/*
 * Formats the current time with a given pattern and compares two time strings. Each call builds
 * its own SimpleDateFormat, so no formatter is shared between calls.
 */
package com.melsarix.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	private DateUtil() {
	}

	public static String getCurrent(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	public static String getCurrentTime() {
		return getCurrent("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 判断活动是否进行中：now 早于 edate 时返回 true（格式 yyyy-MM-dd HH:mm），无法解析时返回 false
	 */
	public static boolean judge(String now, String edate) {
		if (now == null || edate == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		try {
			// before is strict, so equal times give false. parse ignores trailing text, so seconds
			// after the minutes are dropped.
			return format.parse(now).before(format.parse(edate));
		} catch (ParseException e) {
			return false;
		}
	}
}
