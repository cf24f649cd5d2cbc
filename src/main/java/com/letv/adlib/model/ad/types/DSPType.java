/*
 * Maps each delivery party to a fixed integer returned by value().
 */
package com.letv.adlib.model.ad.types;

//广告投放方（上报参数 sys）
public enum DSPType {
	ARK(1),
	//第三方（hpg）
	MIAOZHEN(2);

	private int _value;
	DSPType(int value) {
		this._value = value;
	}
	public int value() {
		return _value;
	}
}
