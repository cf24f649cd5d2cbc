package com.letv.epg.model;

/**
 * Holder for one home page picture. mBitmapInfo stays null until setImageModel, and oldImageUrl
 * changes only through its own setter.
 */
public class HomePicModel
{
	private String title;
	private String picId;
	private String recommendId;
	private String secondImg;
	private String firstImg;
	private String type;
	private String url;
	private ImageModel mBitmapInfo ;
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

	public void setTitle(String paramString)
	{
		this.title = paramString;
	}

	public void setPicId(String paramString)
	{
		this.picId = paramString;
	}

	/**
	 * The name is spelled without the "d", yet it sets recommendId.
	 */
	public void setRecommenId(String paramString)
	{
		this.recommendId = paramString;
	}

	public void setSecondImg(String paramString)
	{
		this.secondImg = paramString;
	}

	public void setFirstImg(String paramString)
	{
		this.firstImg = paramString;
	}

	public void setType(String paramString)
	{
		this.type = paramString;
	}

	public void setUrl(String paramString)
	{
		this.url = paramString;
	}

	/**
	 * Omits picId, the image model and oldImageUrl.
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
