/*
 * Fetches text over HTTP and downloads URLs to files, and implements Intefaces.DataLoader by
 * prefixing paths with StaticConst.EpgUrl. When StaticConst.userInfo is set, httpGetStrData
 * attaches MAC-based headers and a cookie. It also remembers the JSESSIONID cookie each server
 * path returns, so the next request to that path sends it back. That session state lives in one
 * static map shared by all callers, keyed by the URL without its query string.
 */
package com.letv.epg.util;

import android.util.Log;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.listener.Intefaces;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil implements Intefaces.DataLoader{
	/**
	 * Maps a URL stripped of its query to the "JSESSIONID=..." segment last received for it;
	 * entries are replaced, never removed.
	 */
	private static Map<String,String> JSESSIONIDMAP = new HashMap<String,String>();
	
	private static String getUriOfUrl(String url) {
		String uri="";
		if (!"".equals(url)) {
			int si = url.indexOf('?');
			if (si > 0) {
				uri = url.substring(0, si);
			} else {
				uri = url;
			}
		}
		return uri;
	}

	/**
	 * 下载地址
	 */
	public static String httpGetStrData(String strUrl) {
		URL url = null;
		HttpURLConnection urlConn = null;
		InputStreamReader in = null;
		StringBuffer resultData = new StringBuffer();
		// The session key is taken before connecting so that the lookup below and the later store
		// use the same path.
		String uri = getUriOfUrl(strUrl);
		try {
			url = new URL(strUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			// Request headers must be set here, before getInputStream opens the connection; with
			// no user info the request goes out without cookie or MAC headers.
			if(StaticConst.userInfo!=null){
				urlConn.addRequestProperty("stbmac", StaticConst.userInfo.getMac());
				StringBuffer strCookie = new StringBuffer();
				if (JSESSIONIDMAP.containsKey(uri)) {
				// Example cookie:
				// "JSESSIONID=abc;MACADDR=<mac>;EpgNodeId=<node>;TVapkversion=1.5".
				strCookie.append(JSESSIONIDMAP.get(uri)).append(";");
				}
				strCookie.append("MACADDR=").append(StaticConst.userInfo.getMac()).append(";");
				strCookie.append("EpgNodeId=").append(StaticConst.epgNodeId).append(";");
				strCookie.append("TVapkversion=").append("1.5");
				urlConn.setRequestProperty("Cookie", strCookie.toString());
				urlConn.addRequestProperty("ott_access_mac",StaticConst.userInfo.getMac());
				urlConn.addRequestProperty("ott_access_token",AES.encryptAccess(StaticConst.userInfo.getMac()));
				}
			// Connect and read each wait at most 8000 ms, and both limits are set before the
			// stream is opened.
			urlConn.setConnectTimeout(8000);
			urlConn.setReadTimeout(8000);
			in = new InputStreamReader(urlConn.getInputStream());
			String session_value = urlConn.getHeaderField("Set-Cookie");
			if (session_value != null) {
				// Only a segment starting exactly with "JSESSIONID" matches, so "JSESSIONID=abc;
				// Path=/" stores "JSESSIONID=abc"; segments after the first keep their leading
				// space and do not match.
				String[] sessionId = session_value.split(";");
				for (int j = 0; sessionId != null && j < sessionId.length; j++) {
					if (sessionId[j] != null && sessionId[j].startsWith("JSESSIONID")) {
						JSESSIONIDMAP.put(uri, sessionId[j]);
						break;
					}
				}
			}
			BufferedReader bufferedReader = new BufferedReader(in);
			String inputLineStr = null;
			// Lines are joined with no separator, so the returned body loses its line breaks.
			while ((inputLineStr = bufferedReader.readLine()) != null)
				resultData.append(inputLineStr);
		} catch (SocketTimeoutException e) {
			// on timeout, return whatever has been read so far
		} catch (IOException e) {
			Log.e("HttpUtil", e.getMessage(), e);
		} finally {
			try {
				if (null != in)
					in.close();
				if (null != urlConn)
					urlConn.disconnect();
			} catch (IOException e) {
				Log.e("", e.getMessage(), e);
			}
		}
		// On any I/O failure the error is logged and the text read so far, possibly "", is
		// returned instead of being thrown.
		return resultData.toString();
	}

	/**
	 * 网络数据下载到文件
	 */
	public static void urlDataToFile(String url, File file) throws IOException {
		FileOutputStream fos = null;
		InputStream is = null;
		HttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			is = entity.getContent();
			if (is != null) {
				// The target file is created or truncated only once the entity has content, and
				// bytes are copied in 1024-byte chunks.
				fos = new FileOutputStream(file);
				byte[] l_buffer = new byte[1024];
				long count=0;
				int ch = -1;
				while ((ch = is.read(l_buffer)) != -1) {
					fos.write(l_buffer, 0, ch);
					count+=ch;
				}
			}
			fos.flush();
		} catch (IOException e) {
			// The exception reaches the caller only after the finally block has closed both
			// streams and shut down the client's connections.
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	@Override
	public String getJsonFromWeb(String url) {
		// Callers pass a path relative to StaticConst.EpgUrl; the result is "" when the request
		// fails.
		String json = HttpUtil.httpGetStrData(StaticConst.EpgUrl + url);
		return json;
	}
}
