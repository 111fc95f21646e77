/*
 * Small string helpers: serial numbers, emptiness checks and lenient float parsing.
 */
package com.melsarix.common.util;

import java.util.concurrent.atomic.AtomicLong;

public class StringUtil {

	private static final AtomicLong serial = new AtomicLong();

	private StringUtil() {
	}

	/**
	 * 生成唯一的序列号，每次调用都不同
	 */
	public static String getSerialNumber() {
		// The per-process counter starts at 1, so two calls in the same millisecond still differ,
		// for example T-1 and then T-2.
		return System.currentTimeMillis() + "-" + serial.incrementAndGet();
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 字符串转浮点数，空或非数字时返回0
	 */
	public static float getFloat(String str) {
		try {
			// Null input also throws inside the try and gives 0; " 3.5 " gives 3.5 after trimming.
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
