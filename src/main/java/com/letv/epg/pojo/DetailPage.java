/*
 * Detail-page model for one video: it holds the main Content plus a list of similar items, and
 * defines the request parameter keys and the size limits used when the detail page is laid out.
 */
package com.letv.epg.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 影片明细
 */
public class DetailPage extends BasePage {
	public static final String PARAM_CONTENT_ID="contentId";//影片id
	public static final String PARAM_COLUMN_CONTENT_ID="columnContentId";//栏目影片id
	public static final int MAX_MOVIE_STREAM_NUM=5;//电影最大码流数
	public static final int MAX_TV_STREAM_NUM=5;//非电影最大码流数
	public static final int MAX_LIKE_CONTENT_NUM=7;//最大猜你喜欢的影片数量
	/**
	 * Unlike the constants above, these two are not final, so the episode grid size can be
	 * reassigned at runtime and the new value is seen by every user of the class.
	 */
	public static  int TV_SERIES_COLUMNS=7;//电视剧选集的列数
	public static  int TV_SERIES_ROWS=3;//电视剧选集的行数
	
	private Content content;//影片主要内容
	private List<Content> likeList;// 相似视频 
	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	/**
	 * Never returns null: a missing list, including one cleared with setLikeList(null), is
	 * replaced by a new empty list that is kept in the field.
	 */
	public List<Content> getLikeList() {
		if(likeList==null){
			likeList=new ArrayList<Content>();
		}
		return likeList;
	}

	public void setLikeList(List<Content> likeList) {
		this.likeList = likeList;
	}
	public void addLikeList(Content likeList) {
		if(this.likeList==null){
			this.likeList=new ArrayList<Content>();
		}
		this.likeList.add(likeList);
	}
	

}
