/*
 * Plain holder for one policy cue point; the ints default to 0, and type and timeType default to
 * null.
 */
package com.letv.adlib.model.ad.vast;

import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.TimeType;

//播放策略中的一个 Cue Point
public class PolicyCuePoint {
	public int id;
	public CuePointType type;
	//时长（秒）
	public int duration;
	//开始时间
	public int startTime;
	public TimeType timeType;
}
