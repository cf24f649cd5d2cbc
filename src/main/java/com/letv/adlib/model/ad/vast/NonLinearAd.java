/*
 * The parser leaves click-through, parameters and static resource null when their elements are
 * missing, but always sets clickTrackings to a list.
 */
package com.letv.adlib.model.ad.vast;

import java.util.ArrayList;

//非线性广告（图片、浮层）
public class NonLinearAd {
	public String adzone_id;
	//建议展示时长，整数秒
	public String minSuggestedDuration;
	public AdParameters adParameters;
	public ClickThrough NonLinearClickThrough;
	public ArrayList<ClickTracking> clickTrackings;
	public StaticResource staticResource;
}
