package com.letv.pp.func;

import android.util.Log;

/**
 * Log output of the pp library; debug and info lines only when switched on (CdeHelper.getInstance).
 */
public class LogTool {

	private static boolean sEnabled = false;

	static void setEnabled(boolean enabled) {
		sEnabled = enabled;
	}

	public static void d(String tag, String msg) {
		if (sEnabled) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (sEnabled) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
