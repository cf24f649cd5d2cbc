/*
 * Holds one play-log record: column content, content and sub content ids, a content name, an
 * operation time kept as plain text, and a poster. The string constants spell the same names as
 * the fields, so other code has a fixed key for each property.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

public class Playlog implements Serializable {
	
	public static final String COLUMN_CONTENT_ID = "columnContentId" ; // 栏目内容id
	public static final String CONTENT_ID = "contentId" ; //内容id
	public static final String SUB_CONTENT_ID = "subContentId" ; //子内容id
	public static final String CONTENT_NAME = "contentName" ; // 内容名称
	public static final String OPER_TIME = "operTime"; // 操作时间
	public static final String POSTER="poster"; // 内容海报
	
	private Long contentId ; //内容id
	private Long columnContentId ; // 栏目内容id
	private Long subContentId ; //子内容id
	private String contentName; // 内容名称
	/**
	 * Kept as a String; this class does no date parsing or format check.
	 */
	private String operTime; // 操作时间
	private String poster; // 内容海报
	public Long getContentId() {
		return contentId;
	}
	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}
	public Long getColumnContentId() {
		return columnContentId;
	}
	public void setColumnContentId(Long columnContentId) {
		this.columnContentId = columnContentId;
	}
	public Long getSubContentId() {
		return subContentId;
	}
	public void setSubContentId(Long subContentId) {
		this.subContentId = subContentId;
	}
	public String getContentName() {
		return contentName;
	}
	public void setContentName(String contentName) {
		this.contentName = contentName;
	}
	public String getOperTime() {
		return operTime;
	}
	public void setOperTime(String operTime) {
		this.operTime = operTime;
	}
	public String getPoster() {
		return poster;
	}
	public void setPoster(String poster) {
		this.poster = poster;
	}
	
}
