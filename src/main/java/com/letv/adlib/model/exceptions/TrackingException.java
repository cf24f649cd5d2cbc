/*
 * Checked exception holding the HTTP status that a tracking URL returned; its message embeds both
 * the status and the URL.
 */
package com.letv.adlib.model.exceptions;

import java.net.URL;

/**
 * 监测地址返回错误状态码
 */
public class TrackingException extends Exception {
	private int code;

	public TrackingException(int code, URL url) {
		super("tracking returned " + code + ": " + url);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
