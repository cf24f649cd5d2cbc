/*
 * Plain, non-serializable holder for one live channel: channel ids and names, time range, source
 * and clarity ids, a list of per-rate streams and an attached LiveModel. Fields are
 * package-private, so classes in this package can read them directly without the accessors.
 * Several accessor names differ from the field they touch, so go by the method body when mapping
 * data.
 */
package com.letv.epg.pojo;

import java.util.ArrayList;

public class LiveChannelStream {
	/**
	 * Package-private fields, visible to every class in this package as well as through the
	 * accessors.
	 */
	String epg_url;
	String endTime;
	int src_id;
	int demandId;
	String channel_ename;
	String dpi;
	String beginTime;
	int channelId;
	/**
	 * Boxed Boolean, so it stays null until setIsUsed is called and callers unboxing it must set
	 * it first.
	 */
	Boolean isUsed;
	String channelName;
	/**
	 * One LiveStream per available rate of this channel; stays null until setLiveStreamList is
	 * called.
	 */
	ArrayList<LiveStream> liveStreamList;
	int sourceId;
	int clarityId;
	LiveModel liveContent;

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelName() {
		return channelName;
	}

	/**
	 * Stores into channel_ename; the accessor pair uses a different name from the field.
	 */
	public void setChannelEnglishName(String channel_ename) {
		this.channel_ename = channel_ename;
	}

	public String getChannelEnglishName() {
		return channel_ename;
	}

	public void setClarityId(int clarityId) {
		this.clarityId = clarityId;
	}

	public int getClarityId(int clarityId) {
		return this.clarityId;
	}

	public void setDemandId(int demandId) {
		this.demandId = demandId;
	}

	public int getDemandId() {
		return demandId;
	}

	/**
	 * Lower-case accessor names for the dpi field, unlike the other accessors.
	 */
	public void setdpi(String dpi) {
		this.dpi = dpi;
	}

	public String getdpi() {
		return dpi;
	}

	public void setEndTime(String time) {
		this.endTime = time;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEpgUrl(String url) {
		this.epg_url = url;
	}

	public String getEpgUrl() {
		return epg_url;
	}

	public void setIsUsed(Boolean isused) {
		this.isUsed = isused;
	}

	public Boolean getIsUsed() {
		return isUsed;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public int getSourceId() {
		return sourceId;
	}

	/**
	 * Writes src_id, which is a separate field from sourceId set by setSourceId.
	 */
	public void setSrcId(int srcid) {
		this.src_id = srcid;
	}

	public int getSrcId() {
		return src_id;
	}

	public void setLiveStreamList(ArrayList<LiveStream> liveStreamList) {
		this.liveStreamList = liveStreamList;
	}

	public ArrayList<LiveStream> getLiveStreamList() {
		return liveStreamList;
	}

	/**
	 * Links the channel to the LiveModel carrying its URLs by quality and its programme list.
	 */
	public void setLiveContent(LiveModel liveContent) {
		this.liveContent = liveContent;
	}

	public LiveModel getLiveContent() {
		return liveContent;
	}

}
