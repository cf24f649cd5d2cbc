/*
 * Holds one home-screen video entry: namecn, ids, a description, a poster, a target URL, a live
 * flag and an ImageModel for its loaded image. Each member is a plain getter or setter over its
 * own field with no checks, so null and empty values pass through unchanged.
 */
package com.letv.epg.model;

public class HomeVideoModel
{
	private String namecn;
	private String columnContentId;
	private String description;
	private String poster;
	private String columnId;
	private String url;
	private String contentId;
	/**
	 * Null until setImageModel is called.
	 */
	private ImageModel mBitmapInfo ;
	/**
	 * False until setIsLive is called.
	 */
	private boolean isLive ;
	
	
	public void setImageModel(ImageModel param){
		this.mBitmapInfo = param ;
	}
	
	public ImageModel getImageModel(){
		return this.mBitmapInfo ;
	}
	
	
	public void setIsLive(boolean bol){
		this.isLive = bol ;
	}
	
	public boolean getIsLive(){
		return this.isLive ;
	}
	
	

	public void setNamecn(String namecn)
	{
		this.namecn = namecn;
	}

	public void setColumnContentId(String columnContentId)
	{
		this.columnContentId = columnContentId;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setPoster(String poster)
	{
		this.poster = poster;
	}

	public void setColumnId(String columnId)
	{
		this.columnId = columnId;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setContentId(String contentId)
	{
		this.contentId = contentId;
	}

	public String getNamecn()
	{
		return this.namecn;
	}

	public String getColumnContentId()
	{
		return this.columnContentId;
	}

	public String getDescription()
	{
		return this.description;
	}

	public String getPoster()
	{
		return this.poster;
	}

	public String getColumnId()
	{
		return this.columnId;
	}

	public String getUrl()
	{
		return this.url;
	}

	public String getContentId()
	{
		return this.contentId;
	}

	/**
	 * Prints the seven String fields; isLive and the image model are left out.
	 */
	public String toString()
	{
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("namecn:");
		localStringBuilder.append(this.namecn);
		localStringBuilder.append(", columnContentId:");
		localStringBuilder.append(this.columnContentId);
		localStringBuilder.append(", description:");
		localStringBuilder.append(this.description);
		localStringBuilder.append(", poster:");
		localStringBuilder.append(this.poster);
		localStringBuilder.append(", columnId:");
		localStringBuilder.append(this.columnId);
		localStringBuilder.append(", url:");
		localStringBuilder.append(this.url);
		localStringBuilder.append(", contentId:");
		localStringBuilder.append(this.contentId);
		
		return localStringBuilder.toString();
	}
	
	public HomeVideoModel get(int i)
	{
		return this;
	}
}
