/*
 * Maps the two choices to the integers 0 and 1 through value().
 */
package com.letv.adlib.model.ad.types;

//是否需要返回播放策略（请求参数 n）
public enum PolicyType {
	NoNeed(0),
	Need(1);

	private int _value;
	PolicyType(int value) {
		this._value = value;
	}
	public int value() {
		return _value;
	}
}
