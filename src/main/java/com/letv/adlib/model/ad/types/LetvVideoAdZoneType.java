package com.letv.adlib.model.ad.types;

public enum LetvVideoAdZoneType {
	/** 投放版位 -- 开屏广告 */
	SPLASH_SCREEN("s"),
	/** 投放版位 -- 焦点图 */
	FOCUS("f"),
	/** 投放版位 -- 条幅【banner】 */
	BANNER("b"),
	/** 投放版位 -- 弹框 */
	ALERT("a"),
	/** 投放版位 -- 时钟 */
	CLOCK("clock"),
	/** 投放版位 -- 关键词 */
	KEYWORD("k"),
	/** 投放版位 -- 片头 */
	PREROLL("preroll"),
	
	/** 投放版位 -- 暂停广告 */
	PAUSE("pause"),
	
	/** 投放版位 -- 叠加广告 */
	OVERLAY("overlay");
	
	
	private String _value;
	LetvVideoAdZoneType(String value) {
		this._value = value;
	}
	/**
	 * Returns the zone code; some zones use one letter, others a full word.
	 */
	public String value() {
		return this._value;
	}
}
