/*
 * Fraction of the ad duration for each event; start and progress both hold 0, so value() alone
 * cannot tell them apart.
 */
package com.letv.adlib.model.ad.types;

//过程监测事件，数值为触发时刻占广告时长的比例；progress 按 offset 触发
public enum ProcessEventTrackingType {
	start(0f),
	firstQuartile(0.25f),
	midpoint(0.5f),
	thirdQuartile(0.75f),
	complete(1f),
	progress(0f);

	private float _value;
	ProcessEventTrackingType(float value) {
		this._value = value;
	}
	public float value() {
		return _value;
	}
}
