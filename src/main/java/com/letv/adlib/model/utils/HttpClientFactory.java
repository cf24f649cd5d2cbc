/*
 * Builds Apache DefaultHttpClient instances with a 10 second connect and read timeout and the user
 * agent from ConfigurationUtil. The no-argument factory disables retries. The HClientParams
 * variant starts from that client and replaces only the retry handler. post builds its own
 * no-retry client and shuts it down after the single request.
 */
package com.letv.adlib.model.utils;

import com.letv.adlib.model.request.HClientParams;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 创建SDK所用的 HttpClient：统一的 UA 和超时
 */
public class HttpClientFactory {
	private static final int TIMEOUT = 10000;	// 连接及读取超时（毫秒）

	/**
	 * 不重试的客户端，用于监测和日志
	 */
	public static DefaultHttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		HttpProtocolParams.setUserAgent(params, ConfigurationUtil.getInstance().getUAString());
		DefaultHttpClient client = new DefaultHttpClient(params);
		// A retry count of 0 makes an I/O failure surface at once.
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
		return client;
	}

	/**
	 * 按参数设置重试次数
	 */
	public static HttpClient createHttpClient(HClientParams hParams) {
		DefaultHttpClient client = createHttpClient();
		// Example: retryCount 2 allows up to two extra attempts after an I/O failure, and
		// requestSendRetryEnabled also allows retrying requests that were already fully sent.
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(hParams.retryCount, hParams.requestSendRetryEnabled));
		return client;
	}

	/**
	 * POST 文本，返回应答内容；网络错误时抛出异常
	 */
	public static String post(String url, String body) throws Exception {
		DefaultHttpClient client = createHttpClient();
		try {
			HttpPost request = new HttpPost(url);
			request.setEntity(new StringEntity(body, "UTF-8"));
			HttpResponse response = client.execute(request);
			// Returns the body for any status code; a missing entity yields an empty string.
			return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			// Shutdown runs after the body has been read into a string, so the returned text does
			// not depend on the connection.
			client.getConnectionManager().shutdown();
		}
	}
}
