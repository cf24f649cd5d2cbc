package com.letv.adlib.model.ad.types;

//广告位类型（Cue Point），数值与服务端 cuepoint_type / Policy.CuePoint.type 一致
public enum CuePointType {
	//普通页面广告
	Standard(1),
	//前贴片
	PreRoll(2),
	//暂停
	Pause(3),
	//叠加（浮层）
	Overlay(4),
	//页面类广告（开屏、焦点图、海报等）
	Page(5);

	private int _value;
	CuePointType(int value) {
		this._value = value;
	}

	public int valueInt() {
		return _value;
	}

	/**
	 * Numeric code as text, e.g. "2" for PreRoll.
	 */
	public String value() {
		return String.valueOf(_value);
	}

	/**
	 * Unknown codes throw IllegalArgumentException, as Enum.valueOf does for unknown names.
	 */
	public static CuePointType valueOf(int value) {
		for (CuePointType type : values()) {
			if (type._value == value)
				return type;
		}
		throw new IllegalArgumentException("Unknown CuePointType " + value);
	}
}
