/*
 * Click-through target and click trackers taken from one VideoClicks element.
 */
package com.letv.adlib.model.ad.vast;

import java.util.ArrayList;

//视频点击
public class VideoClick {
	public ClickThrough clickThrough;
	public ArrayList<ClickTracking> clickTrackings;
}
