/*
 * Converts between Date, epoch milliseconds and text in one pattern, using the device's default
 * time zone.
 */
package com.letv.epg.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换，格式 yyyy-MM-dd HH:mm:ss
 */
public class TimeUtils {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 解析失败返回 null
	 */
	public static Date strToTime(String str) {
		try {
			// A new SimpleDateFormat per call, since one shared instance is not thread-safe.
			return new SimpleDateFormat(FORMAT).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	public static long timeToLong(Date date) {
		return date.getTime();
	}

	public static String longToStr(long time) {
		return new SimpleDateFormat(FORMAT).format(new Date(time));
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat(FORMAT).format(new Date());
	}

	/**
	 * a 晚于 b 返回 1，早于返回 -1，相同返回 0
	 */
	public static int compareTime(Long a, Long b) {
		// Unboxing throws NullPointerException when either argument is null.
		return a.compareTo(b) > 0 ? 1 : (a.compareTo(b) < 0 ? -1 : 0);
	}
}
