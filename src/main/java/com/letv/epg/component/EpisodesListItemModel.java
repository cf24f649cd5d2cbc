/*
 * Holds one episode entry (duration, album id, small image, series number, name and info id) and
 * passes it between Android components as a Parcelable. writeToParcel and readFromPacel handle the
 * same four fields in the same order: duration, album id, image, then series number. videoName and
 * videoInfoId are not written to the parcel, so a copy rebuilt through CREATOR has both set to
 * null.
 */
package com.letv.epg.component;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * @Description:列表元素类
 */
public class EpisodesListItemModel implements Parcelable{

	private String videoInfoId;
	private String videoName;
	private long duration;
	
	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	private String iptvAlbumId;
	private String smallImage;
	private int seriesNum;
	
	/**
	 * Leaves videoName and videoInfoId null; set them separately if they are needed.
	 */
	public EpisodesListItemModel(long duration, String iptvAlbumId,
			String smallImage, int seriesNum) {
		super();
		this.duration = duration;
		this.iptvAlbumId = iptvAlbumId;
		this.smallImage = smallImage;
		this.seriesNum = seriesNum;
	}
	
	

	/**
	 * CREATOR uses this constructor, which fills the fields by reading the parcel in the order
	 * they were written.
	 */
	public EpisodesListItemModel(Parcel in) {
		readFromPacel(in);
	}

	public EpisodesListItemModel() {
	
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getIptvAlbumId() {
		return iptvAlbumId;
	}

	public void setIptvAlbumId(String iptvAlbumId) {
		this.iptvAlbumId = iptvAlbumId;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public int getSeriesNum() {
		return seriesNum;
	}

	public void setSeriesNum(int seriesNum) {
		this.seriesNum = seriesNum;
	}

	@Override
	public String toString() {
		return "EpisodesListItemModel [duration=" + duration + ", iptvAlbumId="
				+ iptvAlbumId + ", smallImage=" + smallImage + ", seriesNum="
				+ seriesNum + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.duration);
		dest.writeString(this.iptvAlbumId);
		dest.writeString(this.smallImage);
		dest.writeInt(this.seriesNum);
	}

	/**
	 * Android calls createFromParcel to rebuild an item from a parcel, and newArray to size typed
	 * arrays.
	 */
	public static final Parcelable.Creator<EpisodesListItemModel> CREATOR = new Parcelable.Creator<EpisodesListItemModel>() {
		public EpisodesListItemModel createFromParcel(Parcel source) {
			return new EpisodesListItemModel(source);
		}

		public EpisodesListItemModel[] newArray(int size) {
			return new EpisodesListItemModel[size];
		}
	};

	/**
	 * Reads must follow the write order exactly (long, string, string, int); changing one side
	 * without the other shifts every later field.
	 */
	public void readFromPacel(Parcel in) {
		this.duration = in.readLong();
		this.iptvAlbumId = in.readString();
		this.smallImage = in.readString();
		this.seriesNum = in.readInt();
	}

	public String getVideoInfoId() {
		return videoInfoId;
	}

	public void setVideoInfoId(String videoInfoId) {
		this.videoInfoId = videoInfoId;
	}
	
	

}
