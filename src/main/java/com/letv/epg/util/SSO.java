/*
 * Posts a form login with name, password and MAC, returning the reply body as text, or a fixed
 * error JSON on any failure. It blocks for up to the connect and read timeouts, so it must run off
 * the main thread.
 */
package com.letv.epg.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 单点登录（SSO）：用账号密码换取用户名，供多屏互动登录使用
 */
public class SSO {

	private static final String TAG = "SSO";

	private static final String LOGIN_URL = "http://auth.ott.example/sso/login";

	/**
	 * 阻塞调用。返回服务器的 JSON：{"errorCode":"0","bean":{"username":...}}；
	 * 请求失败时返回 {"errorCode":"-1"}，不返回 null
	 */
	public static String Login(String userName, String password, String mac) {
		HttpURLConnection conn = null;
		try {
			// A null mac is sent as "null", but a null userName or password throws in encode and
			// ends in the error reply.
			String body = "loginname=" + URLEncoder.encode(userName, "UTF-8")
					+ "&password=" + URLEncoder.encode(password, "UTF-8")
					+ "&mac=" + URLEncoder.encode(String.valueOf(mac), "UTF-8");
			conn = (HttpURLConnection) new URL(LOGIN_URL).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any non-200 status skips the body and falls through to the error JSON, the same
			// reply an exception gives.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) > 0) {
					buf.write(b, 0, n);
				}
				in.close();
				return buf.toString("UTF-8");
			}
		} catch (Exception e) {
			Log.e(TAG, "login error", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return "{\"errorCode\":\"-1\"}";
	}
}
