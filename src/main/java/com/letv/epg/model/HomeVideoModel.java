package com.letv.epg.model;

/**
 * Holder for one home page video. isLive defaults to false, and the image model stays null until
 * setImageModel.
 */
public class HomeVideoModel
{
	private String namecn;
	private String columnContentId;
	private String description;
	private String poster;
	private String columnId;
	private String url;
	private String contentId;
	private ImageModel mBitmapInfo ;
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
	
	

	public void setNamecn(String paramString)
	{
		this.namecn = paramString;
	}

	public void setColumnContentId(String paramString)
	{
		this.columnContentId = paramString;
	}

	public void setDescription(String paramString)
	{
		this.description = paramString;
	}

	public void setPoster(String paramString)
	{
		this.poster = paramString;
	}

	public void setColumnId(String paramString)
	{
		this.columnId = paramString;
	}

	public void setUrl(String paramString)
	{
		this.url = paramString;
	}

	public void setContentId(String paramString)
	{
		this.contentId = paramString;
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
	 * Omits the image model and isLive.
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
	
	/**
	 * Ignores i and always returns this same object.
	 */
	public HomeVideoModel get(int i)
	{
		return this;
	}
}
