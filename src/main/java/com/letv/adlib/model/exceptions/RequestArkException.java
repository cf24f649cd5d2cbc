/*
 * Checked exception for a failed ad request, tagged with its cue point type. It is built either
 * from an HTTP status code or by wrapping another exception.
 */
package com.letv.adlib.model.exceptions;

/**
 * ARK广告请求失败。innerExMsg 供 ExceptionHandler 按内容分类（httpError、timed out、JSONObject）。
 */
public class RequestArkException extends Exception {
	public String cuePointType;
	public String innerExMsg;
	public Throwable sourceException;

	/**
	 * 服务端返回错误状态码
	 */
	public RequestArkException(int httpCode, String cuePointType) {
		super("httpError:" + httpCode);
		this.cuePointType = cuePointType;
		this.innerExMsg = "httpError:" + httpCode;
	}

	/**
	 * innerExMsg copies the cause's message, which may be null, and sourceException repeats
	 * getCause().
	 */
	public RequestArkException(Exception e, String cuePointType) {
		super(e.getMessage(), e);
		this.cuePointType = cuePointType;
		this.innerExMsg = e.getMessage();
		this.sourceException = e;
	}
}
