/*
 * Each constant carries the lowercase text that value() returns.
 */
package com.letv.adlib.model.ad.types;

//广告返回数据格式（请求参数 res）
public enum ResourceType {
	JSON("json"),
	XML("xml");

	private String _value;
	ResourceType(String value) {
		this._value = value;
	}
	public String value() {
		return _value;
	}
}
