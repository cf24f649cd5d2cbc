/*
 * Plain holder for one stream of a live channel: playback URLs for TV, phone and PC plus rate,
 * rate type, shield and stream name, all kept as strings. Fields are package-private and the class
 * is not Serializable.
 */
package com.letv.epg.pojo;

public class LiveStream {
	String tv;
	String rate;
	String phone;
	String pc;
	String rate_type;
	String shield;
	String stream_name;

	/**
	 * The Url-suffixed accessors map onto the short device fields phone, tv and pc.
	 */
	public void setPhoneUrl(String phone) {
		this.phone = phone;
	}

	public String getPhoneUrl() {
		return phone;
	}

	public void setTvUrl(String tv) {
		this.tv = tv;

	}

	public String getTvUrl() {
		return tv;
	}

	public void setPcUrl(String pc) {
		this.pc = pc;
	}

	public String getPcUrl() {
		return pc;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getRate() {
		return rate;
	}

	public void setRateType(String rate_type) {
		this.rate_type = rate_type;
	}

	public String getRateType() {
		return rate_type;
	}

	/**
	 * Name as given; it reads and writes the shield field.
	 */
	public void setShieId(String shield) {
		this.shield = shield;
	}

	public String getShieId() {
		return shield;
	}

	public void setStreamName(String stream_name) {
		this.stream_name = stream_name;
	}

	public String getStreamName() {
		return stream_name;
	}
}
