/*
 * Carries one image together with its source and placement: the bitmap, its current and previous
 * URLs, an original position, child x and y offsets, and a height and width.
 */
package com.letv.epg.model;

import android.graphics.Bitmap;

/**
 * 图片辅助类
 */
public class ImageModel {
	private Bitmap bitmap ;
	private String url ;//图片地址
	/**
	 * HistoryModel.initBitmap compares this with url to decide whether a bitmap it already holds
	 * can be reused.
	 */
	private String oldUrl;
	private int pos ;//原始位置.
	private int childX ;
	private int childY ;
	private int bitmapH ;
	private int bitmapW ;
	
	public ImageModel(){}
	
	/**
	 * Leaves bitmapH and bitmapW at 0 and both URLs null.
	 */
	public ImageModel(Bitmap bitmap, int pos, int childX, int childY)
	{
		this.bitmap = bitmap;
		this.pos = pos;
		this.childX = childX;
		this.childY = childY;
	}
	public ImageModel(Bitmap bitmap, int pos, int childX, int childY,int bitmapH, int bitmapW)
	{
		this.bitmap = bitmap;
		this.pos = pos;
		this.childX = childX;
		this.childY = childY;
		this.bitmapH = bitmapH;
		this.bitmapW = bitmapW;
	}
	
	public String getBitmapUrl(){
		return this.url ;
	}
	/**
	 * A param that is the same object as the "none" literal is stored as null; SharedPreferences
	 * returns that object for a missing key given "none" as the default.
	 */
	public void setBitmapUrl(String param){
		if (param == "none") {
			this.url = null;
		}else{
			this.url = param ;
		}
	}
	
	public String getBitmapOldUrl(){
		return this.oldUrl ;
	}
	
	public void setBitmapOldUrl(String param){
		this.oldUrl = param ;
	}
	
	public Bitmap getBitmap()
	{
		return this.bitmap;
	}
	public int getBitmapH()
	{
		return this.bitmapH;
	}
	public int getBitmapW()
	{
		return this.bitmapW;
	}
	public int getChildX()
	{
		return this.childX;
	}
	public int getChildY()
	{
		return this.childY;
	}
	public int getPos()
	{
		return this.pos;
	}
  
	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
	public void setBitmapH(int bitmapH)
	{
		this.bitmapH = bitmapH;
	}
	public void setBitmapW(int bitmapW)
	{
		this.bitmapW = bitmapW;
	}
	public void setChildX(int childX)
	{
		this.childX = childX;
	}
	public void setChildY(int childY)
	{
		this.childY = childY;
	}
	public void setPos(int pos)
	{
		this.pos = pos;
	}

	/**
	 * Leaves out both URLs.
	 */
	@Override
	public String toString() {
		return "ImageModel [bitmap=" + bitmap + ", pos=" + pos
				+ ", childX=" + childX + ", childY=" + childY + ", bitmapH="
				+ bitmapH + ", bitmapW=" + bitmapW + "]";
	}
}
