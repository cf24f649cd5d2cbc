/*
 * Holds one tracking URL, tagged with an id or a DSP type.
 */
package com.letv.adlib.model.ad.vast;

//广告投放Track
public class Impression {
	public TrackingDSPType type;
	public String url;
	public String id;
	/**
	 * Leaves type null. The other constructor leaves id null.
	 */
	public Impression(String url, String id) {
		this.url = url;
		this.id = id;
	}
	public Impression(TrackingDSPType type, String url) {
		this.type = type;
		this.url = url;
	}
}
