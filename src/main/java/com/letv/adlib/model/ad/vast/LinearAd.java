/*
 * Filled by VASTDataXmlParser.parseLinear, which has already converted any HH:MM:SS Duration into
 * whole seconds.
 */
package com.letv.adlib.model.ad.vast;

import java.util.ArrayList;

//线性广告（视频）
public class LinearAd {
	//时长，整数秒
	public String Duration;
	public String adzone_id;
	public AdParameters adParameters;
	public ArrayList<MediaFile> MediaFiles;
	public VideoClick VideoClicks;
	//过程监测
	public ArrayList<Tracking> TrackingEvents;
}
