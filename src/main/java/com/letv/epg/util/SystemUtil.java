/*
 * Reads device facts: the wired and Wi-Fi MACs, normalised by toPlainMac to bare uppercase hex,
 * the app versionCode as text, and whether the active network is connected. The MAC and version
 * readers turn any failure into "" rather than throwing or returning null.
 */
package com.letv.epg.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 系统信息：MAC 地址、版本号、网络状态
 */
public class SystemUtil {

	/**
	 * 有线网卡 MAC，12 位大写十六进制，不带冒号；读不到时返回 ""
	 */
	public static String getMacAddress() {
		BufferedReader reader = null;
		try {
			// Reads the eth0 address from sysfs; a device without eth0 fails to open the file and
			// gets "".
			reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
			return toPlainMac(reader.readLine());
		} catch (Exception e) {
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 无线网卡 MAC，格式同 getMacAddress
	 */
	public static String getMacWithWifi(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// No connection info maps to "" through toPlainMac's null check.
			return toPlainMac(info == null ? null : info.getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	// "c8:0e:77:45:ce:2f" -> "C80E7745CE2F"
	private static String toPlainMac(String mac) {
		if (mac == null) {
			return "";
		}
		// Only colons and hyphens are removed and the length is not checked, so an oddly formatted
		// value passes through uppercased.
		return mac.trim().replace(":", "").replace("-", "").toUpperCase();
	}

	/**
	 * 应用的 versionCode；取不到时返回 ""
	 */
	public static String getAppVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return String.valueOf(info.versionCode);
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Requires connected, not merely connecting: a network still coming up counts as
		// unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 提示网络不可用
	 */
	public static void warnNetworkUnvailable(Context context, int msgId) {
		Toast.makeText(context, msgId, Toast.LENGTH_LONG).show();
	}
}
