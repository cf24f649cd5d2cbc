/*
 * isBlank trims first and equalsNull does not, so isBlank(" ") is true while equalsNull(" ") is
 * false.
 */
package com.letv.epg.util;

/**
 * 字符串判断
 */
public class StringUtils {

	/**
	 * null 或只有空白
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * null、"" 或 "null"
	 */
	public static boolean equalsNull(String str) {
		return str == null || str.length() == 0 || "null".equals(str);
	}
}
