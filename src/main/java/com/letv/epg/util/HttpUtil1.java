/*
 * Fetches text over HTTP and downloads URLs to files, like HttpUtil, but sends no cookies or
 * device headers and keeps no session state. Each step of the text fetch, including the growing
 * body after every line, is written through AppUtils.debugLog.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil1 implements Intefaces.DataLoader{
	
	/**
	 * 下载地址
	 */
	public static String httpGetStrData(String strUrl) {
		URL url = null;
		HttpURLConnection urlConn = null;
		InputStreamReader in = null;
		StringBuffer resultData = new StringBuffer();
		// The full request URL is logged before connecting.
		AppUtils.debugLog("HttpUtil1",strUrl);
		try {
			url = new URL(strUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			// Connect and read each time out after 8000 ms.
			urlConn.setConnectTimeout(8000);
			int readTimeout = 8 * 1000;
			urlConn.setReadTimeout(readTimeout);
			in = new InputStreamReader(urlConn.getInputStream());
			BufferedReader bufferedReader = new BufferedReader(in);
			AppUtils.debugLog("HttpUtil1", bufferedReader.toString());
			String inputLineStr = null;
			// Lines are concatenated without separators.
			while ((inputLineStr = bufferedReader.readLine()) != null){
					resultData.append(inputLineStr);
					// Logs the whole body read so far after each line, not just the new line.
					AppUtils.debugLog("HttpUtil1", resultData.toString());
			}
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
		AppUtils.debugLog("HttpUtil1", resultData.toString());
		// Errors are logged and swallowed, so the caller gets whatever was read, or "" if nothing
		// was.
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
				// The file is opened, and truncated, only when the entity has content; data is
				// copied 1024 bytes at a time.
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
			// The exception reaches the caller only after finally has closed the streams and shut
			// down the client's connection manager.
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
		// The path is appended to StaticConst.EpgUrl; unlike HttpUtil.getJsonFromWeb, no session
		// cookie is sent.
		String json = httpGetStrData(StaticConst.EpgUrl + url);
		return json;
	}
}
