/*
 * Maps each on-screen ad position to the fixed string code that value() returns.
 */
package com.letv.adlib.model.ad.types;

public enum AdLocationType {
	LEFT_TOP("left-top"),
	RIGHT_TOP("right_top"),
	LEFT_BOTTOM("left_bottom"),
	RIGHT_BOTTOM("right_bottom"),
	CENTER_BOTTOM("center_bottom"),
	CENTER_UP("center_up"),
	LEFT("left"),
	RIGHT("right"),
	CENTER("center");
	
	private String _value;
	AdLocationType(String Value) {
		this._value = Value;
	}
	public String value() {
		return this._value;
	}
}
