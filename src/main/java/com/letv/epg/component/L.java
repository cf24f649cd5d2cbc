/*
 * Writes info-level logs under a fixed tag, but only while isDebug is true.
 */
package com.letv.epg.component;

import android.util.Log;

/** 
 * @Description:调试日志工具类
 */
public class L {

	public static boolean isDebug = true;

	public static void i(String info) {
		if (isDebug) {
			Log.i("lyz", info);
		}
		return;
	}
}
