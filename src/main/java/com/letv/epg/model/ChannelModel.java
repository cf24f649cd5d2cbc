/*
 * Holds one channel entry (title, recommend id, two image URLs, type and URL) plus string
 * constants that callers can compare against getType().
 */
package com.letv.epg.model;

public class ChannelModel
{
	/**
	 * Type values for the user, search, index, cntv, sports and play-history entries; compare them
	 * with equals, because type is a String.
	 */
	public static final String CHANNEL_USER = "user";
	public static final String CHANNEL_SEARCH = "search";
	public static final String CHANNEL_INDEX = "index";
	public static final String CHANNEL_CNTV = "cntv";
	public static final String CHANNEL_SPORTS = "sports";//体育的type值
	public static final String CHANNEL_PLAYLOG = "playlog" ; //播放历史
	private String title;
	private String recommendId;
	private String secondImg;
	private String firstImg;
	private String type;
	private String url;
	public static final String openBrowser="1";

	public String getTitle()
	{
		return this.title;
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

	/**
	 * The setter name lacks the "d" of recommendId, so callers must use it as spelled.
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
	 * Prints all six instance fields; null values appear as "null".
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
