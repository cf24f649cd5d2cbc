/*
 * Checked exception that carries only a message and no cause.
 */
package com.letv.adlib.model.exceptions;

/**
 * 广告请求参数不正确
 */
public class AdParamsException extends Exception {
	public AdParamsException(String message) {
		super(message);
	}
}
