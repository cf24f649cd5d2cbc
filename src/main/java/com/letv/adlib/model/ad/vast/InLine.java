/*
 * Holds the ad system name, impression trackers and creatives parsed from one InLine element.
 */
package com.letv.adlib.model.ad.vast;

import java.util.ArrayList;

//VAST InLine 广告
public class InLine {
	public String AdSystem;
	//曝光监测
	public ArrayList<Impression> impressions;
	public ArrayList<Creative> Creatives;
}
