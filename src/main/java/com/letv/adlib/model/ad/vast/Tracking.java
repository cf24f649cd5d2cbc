/*
 * One progress tracker. The XML parser fills event, offset (converted to whole seconds), url and
 * type, and leaves eventTrackingType unset.
 */
package com.letv.adlib.model.ad.vast;

import com.letv.adlib.model.ad.types.ProcessEventTrackingType;

//过程监测
public class Tracking {
	//事件名，如 start、firstQuartile、complete
	public String event;
	//触发时刻（秒），为空时按事件比例触发
	public String offset;
	public String url;
	public TrackingDSPType trackingDSPType;
	public ProcessEventTrackingType eventTrackingType;
}
