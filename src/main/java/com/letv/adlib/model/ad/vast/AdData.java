/*
 * Plain holder for one ad, with its identifiers, sequence, linear and offline flags, cue point,
 * VAST info, and InLine and Wrapper parts.
 */
package com.letv.adlib.model.ad.vast;

//广告对象Definition
public class AdData {
	//广告Sequence
	public int sequence = 0;
	
	public String id;
	
	public String order_id;
	public String order_item_id;
	
	public String sub;
	public String impression_id;
	public String lc;
	
	public Boolean isLinearAd = false;
	public Boolean isOfflineAd = false;

	public CuePointData cuePointData;
	public String cuepoint_type;
	public String cuePointName;
	
	public VASTInfo vastInfo;
	
	public InLine InLine;
	public WrapperAd Wrapper;
	
	/**
	 * Starts at 1, while sequence starts at 0.
	 */
	public int subTypeSequence = 1;
}
