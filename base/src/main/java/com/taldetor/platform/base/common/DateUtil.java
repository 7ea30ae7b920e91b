/*
 * Formats the current time or a given Date as strings in fixed patterns. getStringDate and
 * DateToStr share one pattern, and the other helpers go through getUserDate. Each call builds its
 * own SimpleDateFormat, which is not thread-safe, so no formatter is shared between threads.
 * Formatting uses the JVM's default time zone.
 */
package com.taldetor.platform.base.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 按指定格式取当前时间
	 */
	public static String getUserDate(String pattern) {
		// An invalid pattern throws IllegalArgumentException from the SimpleDateFormat
		// constructor.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 当前时间：yyyyMMddHHmmss
	 */
	public static String getLongDate() {
		// Gives 14 digits down to the second, with no separators, so the strings sort in time
		// order.
		return getUserDate("yyyyMMddHHmmss");
	}

	/**
	 * 当前时间：yyyyMMddHHmmssSSS
	 */
	public static String getLongDateS() {
		// Adds three digits of milliseconds, giving 17 digits.
		return getUserDate("yyyyMMddHHmmssSSS");
	}

	/**
	 * 当前时间：yyyy-MM-dd HH:mm:ss
	 */
	public static String getStringDate() {
		return DateToStr(new Date());
	}

	/**
	 * 日期转字符串：yyyy-MM-dd HH:mm:ss
	 */
	public static String DateToStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
