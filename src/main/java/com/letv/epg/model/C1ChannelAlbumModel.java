/*
 * Holds one album entry of a channel: a display name, an image URL, ids, a video type, a target
 * URL and an optional decoded bitmap.
 */
package com.letv.epg.model;

import android.graphics.Bitmap;

public class C1ChannelAlbumModel {
	
	private String name;
	
	private String imgUrl;
	
	private String cid;
	
	private String videoType;
	
	private String contentId;
	
	private String url;
	
	/**
	 * Null until setBitmap is called; getBitmap returns whatever is stored, including null.
	 */
	private Bitmap mBitmap ;
	
	
	
	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}

	public String getName(){
		return this.name;
	}
	/**
	 * The getter starts in lower case, but the setter is setImgUrl.
	 */
	public String getimgUrl(){
		return this.imgUrl;
	}
	public String getCid(){
		return this.cid;
	}
	public String getVideoType(){
		return this.videoType;
	}
	public String getContentId(){
		return this.contentId;
	}
	public String getUrl(){
		return this.url;
	}
	
	public void setName(String par){
		this.name = par;
	}
	public void setImgUrl(String par){
		this.imgUrl = par;
	}
	public void setCid(String par){
		this.cid = par;
	}
	public void setVideoType(String par){
		this.videoType = par;
	}
	
	
	public void setContentId(String par){
		this.contentId = par;
	}
	
	public void setUrl(String par){
		this.url = par;
	}

}
