/*
 * Numbers the kinds of tracking report and resolves them from constant names.
 */
package com.letv.adlib.model.ad.types;

//Tracking类型
public enum TrackingType {
	//AC请求成功
	ACComplete(0),
	Impression(1),
	//Click通知
	ClickThrough(2),
	//Click上报
	ClickTracking(3),
	//事件上报（开始,关闭）
	EventTracking(4),
	//播放完成时上报
	Complete(5),
	DownloadError(6),
	ReachR(7),
	ReachS(8),
	;
	
	
	int _value;
	TrackingType(int value) {
		this._value = value;
	}
	public int value() {
		return _value;
	}
	
	/**
	 * Returns value() as decimal text, so Complete gives "5".
	 */
	public String getValueString() {
		return String.valueOf(_value);
	}
	
	/**
	 * Trims the name and matches it to the exact, case-sensitive constant name. A null or
	 * unmatched name, such as "complete", yields Impression rather than null.
	 */
	public static TrackingType getEnumByName(String name) {
		TrackingType retValue = TrackingType.Impression;
		if (null != name) {
			try {
				retValue = TrackingType.valueOf(TrackingType.class, name.trim());
			} catch (IllegalArgumentException e) {
			}
		}
		return retValue;
	}
}
