/*
 * Prints debug lines under one fixed tag, gated by a public static flag that starts off.
 */
package cn.com.pridevel.mobile.tracking.util;

import android.util.Log;

/**
 * 监测SDK日志，Countly.setLogState 打开后输出
 */
public class Logger {
    private static final String TAG = "Countly";

    public static boolean isShowLog = false;

    public static void d(String msg) {
        if (isShowLog) {
            Log.d(TAG, msg);
        }
    }
}
