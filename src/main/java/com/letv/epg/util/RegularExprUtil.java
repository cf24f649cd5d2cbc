/*
 * Matches 11-digit mobile numbers by prefix: 13912345678 passes, but 14612345678 and 15412345678
 * fail.
 */
package com.letv.epg.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularExprUtil {

	// 11 位手机号：13x、147、15[0-35-9]、18[0-35-9]（含 StaticConst 中三家运营商的号段）
	private static final Pattern MOBILE = Pattern.compile("^1(3[0-9]|47|5[0-35-9]|8[0-35-9])\\d{8}$");

	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
