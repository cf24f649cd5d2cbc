/*
 * Pairs one click tracking URL with a type that Countly.send checks to decide on ARK parameters.
 */
package com.letv.adlib.model.ad.vast;

//点击监测
public class ClickTracking {
	public TrackingDSPType trackingDSPType;
	public String url;

	public ClickTracking(TrackingDSPType trackingDSPType, String url) {
		this.trackingDSPType = trackingDSPType;
		this.url = url;
	}
}
