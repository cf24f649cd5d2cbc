/*
 * Parcelable model of one recommendation row: a title, type codes, four picture fields, live begin
 * and end values, an id, a url and view fields. CREATOR reads the fields back in the exact order
 * writeToParcel writes them, with strings, ints and longs interleaved. Adding or moving a field
 * must therefore be done in both places, or every later read takes the wrong bytes.
 */
package com.letv.epg.component;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendRow implements Parcelable {
	/**
	 * Values for rtype; the code shown here does not check that rtype holds one of them.
	 */
	public static final int RTYPE_ALBUM = 1;
	public static final int RTYPE_CHANNEL = 2;
	private String title;
	private int rtype;
	private int vtype;
	private int rid;
	private String hengpic;
	private String fangpic;
	private String shupic;
	private String albumPostS1;
	private long live_begin;
	private long live_end;
	private String id;
	private String url;
	private String stream;
	private String viewType;
	private String isYuanXian;
	/**
	 * Reads title, rtype, vtype, rid, the four picture strings, live_begin, live_end, id, url,
	 * viewType and isYuanXian, following writeToParcel step by step.
	 */
	public static final Parcelable.Creator<RecommendRow> CREATOR = new Creator() {
		public RecommendRow createFromParcel(Parcel source) {
			RecommendRow row = new RecommendRow();
			row.title = source.readString();
			row.rtype = source.readInt();
			row.vtype = source.readInt();
			row.rid = source.readInt();
			row.hengpic = source.readString();
			row.fangpic = source.readString();
			row.shupic = source.readString();
			row.albumPostS1 = source.readString();
			row.live_begin = source.readLong();
			row.live_end = source.readLong();
			row.id = source.readString();
			row.url = source.readString();
			row.viewType = source.readString();
			row.isYuanXian = source.readString();
			return row;
		}

		public RecommendRow[] newArray(int size) {
			return new RecommendRow[size];
		}
	};

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	public int describeContents() {
		return 0;
	}

	public String getAlbumPostS1() {
		return this.albumPostS1;
	}

	public String getFangpic() {
		return this.fangpic;
	}

	public String getHengpic() {
		return this.hengpic;
	}

	public String getId() {
		return this.id;
	}

	public String getIsYuanXian() {
		return this.isYuanXian;
	}

	public long getLive_begin() {
		return this.live_begin;
	}

	public long getLive_end() {
		return this.live_end;
	}

	public int getRid() {
		return this.rid;
	}

	public int getRtype() {
		return this.rtype;
	}

	public String getShupic() {
		return this.shupic;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUrl() {
		return this.url;
	}

	public String getViewType() {
		return this.viewType;
	}

	public int getVtype() {
		return this.vtype;
	}

	public void setAlbumPostS1(String albumPostS1) {
		this.albumPostS1 = albumPostS1;
	}

	public void setFangpic(String fangpic) {
		this.fangpic = fangpic;
	}

	public void setHengpic(String hengpic) {
		this.hengpic = hengpic;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsYuanXian(String isYuanXian) {
		this.isYuanXian = isYuanXian;
	}

	public void setLive_begin(long live_begin) {
		this.live_begin = live_begin;
	}

	public void setLive_end(long live_end) {
		this.live_end = live_end;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public void setRtype(int rtype) {
		this.rtype = rtype;
	}

	public void setShupic(String shupic) {
		this.shupic = shupic;
	}

	public void setStream(String stream) {
		this.stream = stream;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public void setVtype(int vtype) {
		this.vtype = vtype;
	}

	/**
	 * Lists all fields, for logging.
	 */
	public String toString() {
		return "RecommendRow [title=" + this.title + ", rtype=" + this.rtype + ", vtype=" + this.vtype + ", rid=" + this.rid + ", hengpic="
				+ this.hengpic + ", fangpic=" + this.fangpic + ", shupic=" + this.shupic + ", albumPostS1=" + this.albumPostS1 + ", live_begin="
				+ this.live_begin + ", live_end=" + this.live_end + ", id=" + this.id + ", url=" + this.url + ", stream=" + this.stream + ", viewType="
				+ this.viewType + ", isYuanXian=" + this.isYuanXian + "]";
	}

	/**
	 * The write order is the contract with CREATOR: one string, three ints, four strings, two
	 * longs, then four strings. flags is not used.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeInt(this.rtype);
		dest.writeInt(this.vtype);
		dest.writeInt(this.rid);
		dest.writeString(this.hengpic);
		dest.writeString(this.fangpic);
		dest.writeString(this.shupic);
		dest.writeString(this.albumPostS1);
		dest.writeLong(this.live_begin);
		dest.writeLong(this.live_end);
		dest.writeString(this.id);
		dest.writeString(this.url);
		dest.writeString(this.viewType);
		dest.writeString(this.isYuanXian);
	}
}
