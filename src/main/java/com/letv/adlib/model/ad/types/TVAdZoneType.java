/*
 * Single constant whose value() returns the lowercase zone text "poster".
 */
package com.letv.adlib.model.ad.types;

//电视端投放版位
public enum TVAdZoneType {
	/** 投放版位 -- 海报 */
	POSTER("poster");

	private String _value;
	TVAdZoneType(String value) {
		this._value = value;
	}
	public String value() {
		return this._value;
	}
}
