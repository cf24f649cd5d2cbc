package com.letv.epg.util;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Runs one blocking GET. It must be called off the main thread, as LogReport does.
 */
public class LogReportHttp {
	private String ret = null;

	/**
	 * A failed request, a non-200 reply included, is thrown to the caller, which then reports "0"
	 * to its handler.
	 */
	public String logReportGet(String url) throws Exception {
		HttpGet httpGet = new HttpGet(url);
		Log.i("url ", url);
		httpGet.setHeader("Accept", "application/json");
		HttpResponse httpResponse = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			try {
				httpResponse = client.execute(httpGet);
				HttpEntity resEntityGet = httpResponse.getEntity();
				if (resEntityGet != null) {
					// The body is stored before the status check; a non-200 response is then
					// thrown like any other failure.
					ret = EntityUtils.toString(resEntityGet);
					Log.i("GET  ret=", ret);

				}
				if (httpResponse.getStatusLine().getStatusCode() != 200) {
					throw new Exception("bootStrap");
				}
				Log.i("getStatusCode", "200");

			} catch (Exception e) {
				Log.e("LogReport", e.getMessage(), e);
				throw e;
			}

		} finally {
			client.getConnectionManager().shutdown();
		}
		return ret;
	}
}
