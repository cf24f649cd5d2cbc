/*
 * Holds one home-screen picture entry: a title, picture id, recommend id, two image URLs, a type
 * and a target URL, plus an ImageModel for its loaded image and the URL that image came from.
 */
package com.letv.epg.model;

public class HomePicModel
{
	private String title;
	private String picId;
	private String recommendId;
	private String secondImg;
	private String firstImg;
	private String type;
	private String url;
	/**
	 * Null until setImageModel is called; the ImageModel carries the bitmap and its URLs apart
	 * from the String fields here.
	 */
	private ImageModel mBitmapInfo ;
	/**
	 * Kept apart from ImageModel's own oldUrl; it is set and read only through the getter and
	 * setter pair below.
	 */
	private String oldImageUrl ;
	
	public void setImageModel(ImageModel param){
		this.mBitmapInfo = param ;
	}
	
	public ImageModel getImageModel(){
		return this.mBitmapInfo ;
	}
	
	public String getOldimageUrl(){
		return this.oldImageUrl ;
	}
	
	public void setOldimageUrl(String oldImageUrl){
		this.oldImageUrl = oldImageUrl ;
	}

	public String getTitle()
	{
		return this.title;
	}

	public String getPicId()
	{
		return this.picId;
	}

	public String getRecommendId()
	{
		return this.recommendId;
	}

	public String getSecondImg()
	{
		return this.secondImg;
	}

	public String getFirstImg()
	{
		return this.firstImg;
	}

	public String getType()
	{
		return this.type;
	}

	public String getUrl()
	{
		return this.url;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setPicId(String picId)
	{
		this.picId = picId;
	}

	/**
	 * The setter name lacks the "d" of recommendId.
	 */
	public void setRecommenId(String recommendId)
	{
		this.recommendId = recommendId;
	}

	public void setSecondImg(String secondImg)
	{
		this.secondImg = secondImg;
	}

	public void setFirstImg(String firstImg)
	{
		this.firstImg = firstImg;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	/**
	 * Prints the title, recommendId, both image URLs, type and url; picId and the image fields are
	 * left out.
	 */
	public String toString()
	{
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("title:");
		localStringBuilder.append(this.title);
		localStringBuilder.append(", recommendId:");
		localStringBuilder.append(this.recommendId);
		localStringBuilder.append(", secondImg:");
		localStringBuilder.append(this.secondImg);
		localStringBuilder.append(", firstImg:");
		localStringBuilder.append(this.firstImg);
		localStringBuilder.append(", type:");
		localStringBuilder.append(this.type);
		localStringBuilder.append(", url:");
		localStringBuilder.append(this.url);
		return localStringBuilder.toString();
	}
}
