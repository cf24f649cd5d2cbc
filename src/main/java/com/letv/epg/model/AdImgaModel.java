/*
 * Holds one parsed ad: its position id, ad id, type, image URL and a bitmap once setBitmap is
 * called.
 */
package com.letv.epg.model;

import android.graphics.Bitmap;

public class AdImgaModel {
	Bitmap mbitMap = null ;
	/**
	 * -1 until set; getDetail assigns it through optInt, which yields 0 when the key is missing.
	 */
	private int adpid = -1;
	private int adid = -1 ;
	private String adUrl = null ;
	private int adType = -1 ;
	private String size = null ;
	
	public void setBitmap(Bitmap arg){
		mbitMap = arg ;
	}
	
	public Bitmap getBitmap(){
		return mbitMap ;
	}
	
	public void setAdpid(int arg){
		adpid = arg ;
	}
	
	public int getAdpid(){
		return adpid ;
	}
	public void setAdid(int arg){
		adid = arg ;
	}
	public int getAdid(){
		return adid ;
	}
	public void setAdUrl(String arg){
		adUrl = arg ;
	}
	public String getAdUrl(){
		return adUrl ;
	}
	public void setSize(String arg){
		size = arg ;
	}
	public String getSize(){
		return size ;
	}
	public void setAdType(int arg){
		adType = arg ;
	}
	public int getAdType(){
		return adType ;
	}
}
