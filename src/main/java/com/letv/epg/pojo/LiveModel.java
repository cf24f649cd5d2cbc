/*
 * Live channel as returned by a vodlive call: channel name, date, a default stream URL plus three
 * quality-specific URLs, and the channel's list of programme entries. The class is declared only
 * Serializable, yet it also carries a CREATOR, describeContents and writeToParcel in the
 * Parcelable style. writeToParcel and CREATOR must keep the same field order, with the programme
 * list written last.
 */
package com.letv.epg.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * vodlive接口返回的直播频道
 */
public class LiveModel implements Serializable {
	/**
	 * serialVersionUID:序列化输出
	 */
	private static final long serialVersionUID = 1565503025399029639L;
	/** 日期 */
	private String date;
	/** 频道地址 */
	private String live_url;
	/** 频道地址低清晰度*/
	private String live_url_350;
	/** 频道地址高清晰度*/
	private String live_url_800;
	/** 频道地址超清晰度*/
	private String live_url_1300;
	/** 频道 */
	private String channelname;
	/** list列表 */
	private ArrayList<LiveContentModel> liveContentList;

	/**
	 * Zero means no file descriptors are written; it has no effect unless Android treats the class
	 * as Parcelable.
	 */
	public int describeContents() {
		return 0;
	}



	public String getChannelname() {
		return channelname;
	}

	



	public String getDate() {
		return date;
	}
	
	public ArrayList<LiveContentModel> getLiveContentList() {
		return liveContentList;
	}

	/**
	 * Four separate URLs; the numbered getters return the quality-specific variant, and each can
	 * be null independently of the others.
	 */
	public String getLiveUrl() {
		return live_url;
	}
	public String getLiveUrl350() {
		return live_url_350;
	}
	public String getLiveUrl800() {
		return live_url_800;
	}
	public String getLiveUrl1300() {
		return live_url_1300;
	}



	/**
	 * Reads the fields in the same order writeToParcel writes them: channelname, date, live_url,
	 * then the 350, 800 and 1300 URLs, then the programme list.
	 */
	public static final Parcelable.Creator<LiveModel> CREATOR = new Parcelable.Creator() {

		@Override
		public Object createFromParcel(Parcel source) {
			// Starts from a new instance built with the default constructor, so every field begins
			// null before the reads.
			LiveModel vlModel = new LiveModel();
			vlModel.channelname = source.readString();
			vlModel.date = source.readString();
			vlModel.live_url = source.readString();
			vlModel.live_url_350= source.readString();
			vlModel.live_url_800= source.readString();
			vlModel.live_url_1300= source.readString();
			source.readList(vlModel.liveContentList, null);

			return vlModel;
		}

		@Override
		public Object[] newArray(int size) {

			return new LiveModel[size];
		}
	};
	
	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	/**
	 * The list is stored as passed, not copied, so later changes by the caller show up here.
	 */
	public void setLiveContentList(ArrayList<LiveContentModel> liveContentList) {
		this.liveContentList = liveContentList;
	}
	public void setLiveUrl(String live_url) {
		this.live_url = live_url;
	}
	public void setLiveUrl350(String live_url) {
		this.live_url_350 = live_url;
	}
	public void setLiveUrl800(String live_url) {
		this.live_url_800= live_url;
	}
	public void setLiveUrl1300(String live_url) {
		this.live_url_1300= live_url;
	}
	
	/**
	 * Prints only date, default URL and channel name; the quality URLs and the programme list are
	 * left out.
	 */
	@Override
	public String toString() {
		return "LiveModel [date=" + date + ", live_url=" + live_url
				 + ", channelname=" + channelname + "]";
	}
	
	
	
	/**
	 * The flags argument is ignored; the six strings come first and the list last, matching the
	 * read order in CREATOR.
	 */
	public void writeToParcel(Parcel dest, int arg1) {

		dest.writeString(channelname);
		dest.writeString(date);
		dest.writeString(live_url);
		dest.writeString(live_url_350);
		dest.writeString(live_url_800);
		dest.writeString(live_url_1300);
		dest.writeList(liveContentList);

	}

}
