/*
 * One programme entry in a live channel's list: times, title, descriptions, replay URL, picture
 * and several ids, all kept as strings. It can travel both as a Java Serializable and as an
 * Android Parcelable. Parceling writes the thirteen fields in a fixed order in writeToParcel and
 * reads them back in the same order through the Parcel constructor, which CREATOR calls. Any field
 * added or moved must change both methods at the same position, or values shift into the wrong
 * fields.
 */
package com.letv.epg.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * vodlive里面的列表
 */
public class LiveContentModel implements Parcelable, Serializable {

	/**
	 * serialVersionUID:序列化输出
	 */
	private static final long serialVersionUID = 1720849243834810692L;

	/** 开始时间 */
	private String playtime;
	/** 时长 */
	private String duration;
	/** 标题 */
	private String title;
	/** 简介 */
	private String desc;
	/** 简短 描述 */
	private String shortdesc;
	/** 回看url */
	private String vodurl;
	/** 图像地址 */
	private String viewPic;
	/** 类型 */
	private String type;
	/**
	 * These five have setters but no getters here; they are still carried through parceling and
	 * printed by toString.
	 */
	private String seektime;
	private String id;
	private String aid;
	private String isDisplay;
	private String vid;

	/**
	 * Read order must match writeToParcel exactly: playtime, duration, title, desc, shortdesc,
	 * vodurl, viewPic, type, aid, seektime, id, isDisplay, vid. Note aid comes before seektime,
	 * unlike the declaration order.
	 */
	private void readFromPacel(Parcel in) {
		playtime = in.readString();
		duration = in.readString();
		title = in.readString();
		desc = in.readString();
		shortdesc = in.readString();
		vodurl = in.readString();
		viewPic = in.readString();
		type = in.readString();
		aid = in.readString();
		seektime = in.readString();
		id = in.readString();
		isDisplay = in.readString();
		vid = in.readString();

	}

	/**
	 * Zero tells Android the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Empty constructor for building an entry field by field through the setters.
	 */
	public LiveContentModel() {

	}

	/**
	 * Used by CREATOR to rebuild an instance from a parcel written by writeToParcel.
	 */
	public LiveContentModel(Parcel in) {
		readFromPacel(in);

	}

	/**
	 * Raw Creator whose methods return Object; createFromParcel delegates to the Parcel
	 * constructor and newArray allocates a typed LiveContentModel array.
	 */
	public static final Parcelable.Creator<LiveContentModel> CREATOR = new Creator() {

		@Override
		public Object createFromParcel(Parcel source) {
			return new LiveContentModel(source);
		}

		@Override
		public Object[] newArray(int size) {

			return new LiveContentModel[size];
		}
	};

	public String getDesc() {
		return desc;
	}

	public String getDuration() {
		return duration;
	}

	public String getPlaytime() {
		return playtime;
	}

	public String getShortdesc() {
		return shortdesc;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getViewPic() {
		return viewPic;
	}

	public String getVodurl() {
		return vodurl;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	public void setShortdesc(String shortdesc) {
		this.shortdesc = shortdesc;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setViewPic(String viewPic) {
		this.viewPic = viewPic;
	}

	public void setVodurl(String vodurl) {
		this.vodurl = vodurl;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setSeektime(String seektime) {
		this.seektime = seektime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsDisplay(String isDisplay) {
		this.isDisplay = isDisplay;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	/**
	 * Includes all thirteen fields, which makes it usable for logging the whole entry.
	 */
	@Override
	public String toString() {
		return "LiveContent:[desc:" + desc + ",dur:" + duration + ",playtime:"
				+ playtime + ",shortdesc:" + shortdesc + ",title:" + title
				+ ",type:" + type + ",viewPic:" + viewPic + ",vodurl:" + vodurl
				+ ",aid:" + aid + ",seektime:" + seektime + ",id:" + id
				+ ",idDisplay:" + isDisplay + ",vid" + vid + "]";
	}

	/**
	 * The flags argument is ignored; each field is written as a string, nulls included, in the
	 * order the reader expects.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(playtime);
		dest.writeString(duration);
		dest.writeString(title);
		dest.writeString(desc);
		dest.writeString(shortdesc);
		dest.writeString(vodurl);
		dest.writeString(viewPic);
		dest.writeString(type);
		dest.writeString(aid);
		dest.writeString(seektime);
		dest.writeString(id);
		dest.writeString(isDisplay);
		dest.writeString(vid);

	}
}
