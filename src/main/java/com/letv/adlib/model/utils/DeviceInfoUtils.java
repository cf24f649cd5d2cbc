/*
 * Reads the Android ID, IMEI and MAC address through Android system services. Each getter swallows
 * any exception and returns an empty string on failure. Non-empty results go into the public
 * static DevicesMapper under fixed keys, and Countly.deviceValue reads that map before it calls
 * these getters.
 */
package com.letv.adlib.model.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备标识（ANDROIDID、IMEI、MAC），取到的值缓存在 DevicesMapper 中
 */
public class DeviceInfoUtils {
	/**
	 * Keys are ANDROIDID, IMEI and MAC. An empty or null value is never stored, so a failed lookup
	 * is tried again on the next call.
	 */
	public static Map<String, String> DevicesMapper = new HashMap<String, String>();

	public static String getAndroidId(Context context) {
		String id = "";
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			// 取不到时为空
		}
		return keep("ANDROIDID", id);
	}

	public static String getImei(Context context) {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without phone permission getDeviceId may throw SecurityException or return null;
			// both cases end as an empty string.
			imei = tm.getDeviceId();
		} catch (Exception e) {
			// 无权限或无电话模块
		}
		return keep("IMEI", imei);
	}

	public static String getMacAddress(Context context) {
		String mac = "";
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			mac = wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			// 无 WLAN
		}
		return keep("MAC", mac);
	}

	private static String keep(String key, String value) {
		// Null also becomes an empty string, so callers never receive null.
		if (TextUtils.isEmpty(value))
			return "";
		DevicesMapper.put(key, value);
		return value;
	}
}
