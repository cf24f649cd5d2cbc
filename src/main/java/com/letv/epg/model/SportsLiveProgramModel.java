/*
 * Holds one sports live program entry as plain properties and builds a few display strings from
 * them. switchTime turns beginTime into a short time-and-date label. getSportsVsTeam and
 * getSportMatch join team and level/match names, and toString dumps the scalar fields for logging.
 * The setters store values as given, with no parsing or validation.
 */
package com.letv.epg.model;

import com.letv.epg.pojo.CodeStream;

import java.util.List;

public class SportsLiveProgramModel {

	/**
	 * switchTime expects date and time joined by "T", with the date parts separated by "-" and the
	 * time parts by ":".
	 */
	private String beginTime;
	private String channelId;
	private String cinform;
	private String colorFlag;
	private String description;
	/**
	 * An int, so it reads as 0 when never set.
	 */
	private int duration;
	private String endTime;
	private String guest;
	private String guestImgUrl;
	/**
	 * Lower-case field name; the accessors are setGuestScore and getGuestScore.
	 */
	private int guestscore;
	private String home;
	private String homeImgUrl;
	/**
	 * Lower-case field name; the accessors are setHomeScore and getHomeScore.
	 */
	private int homescore;
	private String id;
	private String isCinform;
	private String isPub;
	private String level1;
	private String level2;
	private String level2ImgUrl;
	private String match;
	private String pid;
	/**
	 * Exposed through setPlayform and getPlayform; no accessor is named after platform itself.
	 */
	private String platform;
	private String playBillDate;
	private String pub;
	private String recordingId;
	private String season;
	private String selectId;
	private String shortDesc;
	private String sourceId;
	private String status;
	private String targetId;
	private String timing;
	private String title;
	private String liveUrl;
	private String type;
	private String vid;
	private String viewPic;
	private String viewType;
	private String vodUrl;
	/**
	 * Holds the very list reference the caller passes, so later changes to that list show through
	 * getCodeStreamList; toString leaves it out.
	 */
	private List<CodeStream> codeStreamList;

	public SportsLiveProgramModel() {
		super();
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setCinform(String cinform) {
		this.cinform = cinform;
	}

	public String getCinform() {
		return cinform;
	}

	public void setColorFlag(String colorFlag) {
		this.colorFlag = colorFlag;
	}

	public String getColorFlag() {
		return colorFlag;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setGuest(String guest) {
		this.guest = guest;
	}

	public String getGuest() {
		return guest;
	}

	public void setGuestImgUrl(String guestImgUrl) {
		this.guestImgUrl = guestImgUrl;
	}

	public String getGuestImgUrl() {
		return guestImgUrl;
	}

	public void setGuestScore(int guestScore) {
		this.guestscore = guestScore;
	}

	public int getGuestScore() {
		return guestscore;
	}

	public void setHome(String home) {
		this.home = home;
	}

	public String getHome() {
		return home;
	}

	public void setHomeImgUrl(String homeImgUrl) {
		this.homeImgUrl = homeImgUrl;
	}

	public String getHomeImgUrl() {
		return homeImgUrl;
	}

	public void setHomeScore(int homeScore) {
		this.homescore = homeScore;
	}

	public int getHomeScore() {
		return homescore;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setIsCinform(String isCinform) {
		this.isCinform = isCinform;
	}

	public String getIsCinform() {
		return isCinform;
	}

	public void setIsPub(String isPub) {
		this.isPub = isPub;
	}

	public String getIsPub() {
		return isPub;
	}

	public void setLevel1(String level1) {
		this.level1 = level1;
	}

	public String getLevel1() {
		return level1;
	}

	public void setLevel2(String level2) {
		this.level2 = level2;
	}

	public String getLevel2() {
		return level2;
	}

	public void setLevel2ImgUrl(String level2ImgUrl) {
		this.level2ImgUrl = level2ImgUrl;
	}

	public String getLevel2ImgUrl() {
		return level2ImgUrl;
	}

	public void setMatch(String match) {
		this.match = match;
	}

	public String getMatch() {
		return match;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPid() {
		return pid;
	}

	public void setPlayform(String platform) {
		this.platform = platform;
	}

	public String getPlayform() {
		return platform;
	}

	public void setPlayBillDate(String playBillDate) {
		this.playBillDate = playBillDate;
	}

	public String getPlayBillDate() {
		return playBillDate;
	}

	public void setPub(String pub) {
		this.pub = pub;
	}

	public String getPub() {
		return pub;
	}

	public void setRecordingId(String recordingId) {
		this.recordingId = recordingId;
	}

	public String getRecordingId() {
		return recordingId;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getSeason() {
		return season;
	}

	public void setSelectId(String selectId) {
		this.selectId = selectId;
	}

	public String getSelectId() {
		return selectId;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTiming(String timing) {
		this.timing = timing;
	}

	public String getTiming() {
		return timing;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getVid() {
		return vid;
	}

	public void setViewPic(String viewPic) {
		this.viewPic = viewPic;
	}

	public String getViewPic() {
		return viewPic;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public String getViewType() {
		return viewType;
	}

	public void setVodUrl(String vodUrl) {
		this.vodUrl = vodUrl;
	}

	public String getVodUrl() {
		return vodUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setCodeStreamList(List<CodeStream> codeStreamList) {
		this.codeStreamList = codeStreamList;
	}

	public List<CodeStream> getCodeStreamList() {
		return codeStreamList;
	}

	/**
	 * Returns hour and minute, two spaces, then month and day followed by the Chinese month and
	 * day markers, keeping leading zeros as written. A value shaped yyyy-MM-ddTHH:mm:ss gives
	 * "HH:mm  MM月dd日", and a time part "09:05:00" starts the label with "09:05". A null beginTime
	 * throws NullPointerException, and one without "T" or with too few parts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String switchTime(){
		String beginTime = getBeginTime();
		// time[0] is the date part and time[1] the clock part; the year and seconds are dropped
		// because only later date pieces and the first two clock pieces are used.
		String[] time = beginTime.split("T");
		String[] data = time[0].split("-");

		String[] minute = time[1].split(":");

		return minute[0] + ":" + minute[1] + "  " + data[1] + "月" + data[2] + "日";
	}

	/**
	 * Guest comes first, then home, joined by a double dash character; a null team name appears as
	 * "null".
	 */
	public String getSportsVsTeam(){
		return getGuest()+"——"+getHome();
	}

	/**
	 * Wraps level2 in square brackets and follows it with two spaces and match, so level2 "L" and
	 * match "M" give "[L]  M".
	 */
	public String getSportMatch(){
		return "["+getLevel2()+"]"+"  "+getMatch();
	}

	/**
	 * Lists the scalar fields in declaration order as "name:value" pairs separated by ", ", with
	 * nulls printed as "null". shortDesc is labeled "shortDes", and the score fields use their
	 * lower-case names.
	 */
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("beginTime:").append(beginTime).append(", channelId:").append(channelId)
				.append(", cinform:").append(cinform).append(", colorFlag:").append(colorFlag)
				.append(", description:").append(description).append(", duration:").append(duration)
				.append(", endTime:").append(endTime).append(", guest:").append(guest)
				.append(", guestImgUrl:").append(guestImgUrl).append(", guestscore:").append(guestscore)
				.append(", home:").append(home).append(", homeImgUrl:").append(homeImgUrl)
				.append(", homescore:").append(homescore).append(", id:").append(id)
				.append(", isCinform:").append(isCinform).append(", isPub:").append(isPub)
				.append(", level1:").append(level1).append(", level2:").append(level2)
				.append(", level2ImgUrl:").append(level2ImgUrl).append(", match:").append(match)
				.append(", pid:").append(pid).append(", platform:").append(platform)
				.append(", playBillDate:").append(playBillDate).append(", pub:").append(pub)
				.append(", recordingId:").append(recordingId).append(", season:").append(season)
				.append(", selectId:").append(selectId).append(", shortDes:").append(shortDesc)
				.append(", sourceId:").append(sourceId).append(", status:").append(status)
				.append(", targetId:").append(targetId).append(", timing:").append(timing)
				.append(", title:").append(title).append(", liveUrl:").append(liveUrl)
				.append(", type:").append(type).append(", vid:").append(vid)
				.append(", viewPic:").append(viewPic).append(", viewType:").append(viewType)
				.append(", vodUrl:").append(vodUrl);
		return builder.toString();
	}
}
