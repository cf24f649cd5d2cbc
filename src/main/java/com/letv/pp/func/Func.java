package com.letv.pp.func;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Helpers of the pp library: http, md5, gz, files, device ids and versions.
 */
public class Func {

	private static final String TAG = "cdeapi";
	/** Version of the engine the library ships with, until an upgrade saves another in "soVersion". */
	private static final String SO_VERSION = "1.0.0";
	private static final int TIMEOUT = 10000;

	/** Sends a report and ignores the answer. */
	public static void dataReport(String url) {
		LogTool.d(TAG, "[Func.dataReport] url: " + url);
		doHttpGet(url);
	}

	/** GET of url; the body, or null on any failure or a code other than 200. */
	public static String doHttpGet(String url) {
		HttpURLConnection connection = getHttpURLConnection(url);
		if (null == connection) {
			return null;
		}
		try {
			if (200 != connection.getResponseCode()) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int size;
			while (-1 != (size = in.read(buf))) {
				out.write(buf, 0, size);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			LogTool.e(TAG, "[Func.doHttpGet] " + e.toString());
			return null;
		} finally {
			connection.disconnect();
		}
	}

	/** An open GET connection to url, or null when the url is bad. */
	public static HttpURLConnection getHttpURLConnection(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("GET");
			return connection;
		} catch (Exception e) {
			LogTool.e(TAG, "[Func.getHttpURLConnection] " + e.toString());
			return null;
		}
	}

	/** Lower-case hex md5 of data, or null when there is none. */
	public static String getFileMD5(byte[] data) {
		if (null == data || data.length == 0) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** The content of gz data, or null when it is not gz. */
	public static byte[] decompressGz(byte[] data) {
		try {
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[10240];
			int size;
			while (-1 != (size = in.read(buf))) {
				out.write(buf, 0, size);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			LogTool.e(TAG, "[Func.decompressGz] " + e.toString());
			return null;
		}
	}

	public static boolean saveFileToLocal(String path, byte[] data) {
		FileOutputStream out = null;
		try {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
			return true;
		} catch (Exception e) {
			LogTool.e(TAG, "[Func.saveFileToLocal] " + e.toString());
			return false;
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** MAC of the wired interface as 12 upper-case hex digits, or "" when it can't be read. */
	public static String getLocalMacAddress() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
			return toPlainMac(reader.readLine());
		} catch (Exception e) {
			return "";
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** MAC of the wifi interface as 12 upper-case hex digits, or "". */
	public static String getWifiMacAddress(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			return null == info ? "" : toPlainMac(info.getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	private static String toPlainMac(String mac) {
		return null == mac ? "" : mac.trim().replace(":", "").toUpperCase();
	}

	/** The engine version: the one an upgrade saved, else the one shipped. */
	public static String getSoVersionName(SharedPreferences sharedPreferences, Context context) {
		String version = sharedPreferences.getString("soVersion", null);
		return TextUtils.isEmpty(version) ? SO_VERSION : version;
	}

	/** "a.b.c.d" as a number that compares like the version: four parts of three digits, missing parts 0. */
	public static long getVersionNum(String version) {
		String[] parts = TextUtils.isEmpty(version) ? new String[0] : version.split("\\.");
		long num = 0;
		for (int i = 0; i < 4; i++) {
			long part = 0;
			if (i < parts.length) {
				try {
					part = Long.parseLong(parts[i].trim()) % 1000;
				} catch (NumberFormatException e) {
				}
			}
			num = num * 1000 + part;
		}
		return num;
	}

	/** A device id made once and kept in the preferences. */
	public static String getUuidString(SharedPreferences sharedPreferences) {
		String uuid = sharedPreferences.getString("uuid", null);
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString().replace("-", "");
			sharedPreferences.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/** Whether the params ask for the CIBN servers ("cibn=1"). */
	public static boolean isCibnEnabled(HashMap<String, String> params) {
		return "1".equals(params.get("cibn"));
	}
}
