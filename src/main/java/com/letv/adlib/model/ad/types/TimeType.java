/*
 * Maps cue-point time kinds to integer codes and back.
 */
package com.letv.adlib.model.ad.types;

//Cuepoint中对应的Time类型
public enum TimeType {
	VIDEO_TIME(1),
	USED_TIME(2),
	SYSTEM_TIME(3);
	
	private int _value;
	TimeType(int Value) {
		this._value = Value;
	}
	public int value() {
		return _value;
	}
	
	/**
	 * Reverse lookup by code. Codes outside 1 to 3, such as 7, fall back to VIDEO_TIME.
	 */
	public static TimeType valueOf(int value) {
		TimeType type = TimeType.VIDEO_TIME;
		switch (value) {
		case 1:
			type = TimeType.VIDEO_TIME;
			break;
		case 2:
			type = TimeType.USED_TIME;
			break;
		case 3:
			type = TimeType.SYSTEM_TIME;
			break;
		}
		return type;
	}
}
