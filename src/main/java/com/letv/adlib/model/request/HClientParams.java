package com.letv.adlib.model.request;

/**
 * HttpClient 参数
 */
public class HClientParams {
	//重试次数
	public int retryCount = 0;
	//已发送的请求是否也重试
	public boolean requestSendRetryEnabled = false;
}
