/*
 * Describes one film or series as read from detail data: its ids, descriptive texts, cast lists,
 * the code streams it offers and, for each stream, the sub content that plays it. Series episodes
 * are nested Content objects that carry only an id, name, order number and their own sub contents.
 * getSubContent is the one method with logic; the rest are plain accessors.
 */
package com.letv.epg.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 内容（影片或剧集）
 */
public class Content implements Serializable {

	/**
	 * id is the content's own id, while columnContentId is its entry in a column;
	 * DetailDataService builds the detail URL from columnContentId.
	 */
	private Long id;	// 内容ID
	private Long columnContentId;	// 栏目内容ID
	private Long columnId;	// 专辑ID
	private String name;	// 名称
	private String imgUrl;	// 海报地址
	private Integer videoType;	// 视频类型：1 电影，2 连续剧
	/**
	 * categoryId is a primitive int, so an unset value reads 0 rather than null, unlike the boxed
	 * fields.
	 */
	private int categoryId;	// 分类ID
	private String categoryNames;	// 分类名称
	private String releaseDate;	// 上映日期
	private String area;	// 地区
	private String description;	// 简介
	private List<String> actors;	// 演员
	private List<String> directors;	// 导演
	/**
	 * DetailDataService sets this only when the reply has a collectionCount key.
	 */
	private Integer collectionCount;	// 总集数，可能为空
	private Integer orderNumber;	// 顺序号，连续剧使用
	private List<CodeStream> codeStreamList;	// 码流列表
	private List<SubContent> subContentList;	// 子内容列表，与码流列表同序
	private List<Content> seriesContentList;	// 分集列表

	/**
	 * 该码流下的子内容，没有时返回 null
	 */
	public SubContent getSubContent(Long codeStreamId) {
		// A null list or a null id returns null instead of throwing, so callers must check the
		// result.
		if (subContentList == null || codeStreamId == null) {
			return null;
		}
		for (SubContent sub : subContentList) {
			// The ids are compared with equals because == on Long compares references and fails
			// outside the small cached range. For example, id 1000L matches a separate Long 1000L
			// only through equals. Sub contents without a stream are skipped, and the first match
			// is returned.
			if (sub.getCodeStream() != null && codeStreamId.equals(sub.getCodeStream().getId())) {
				return sub;
			}
		}
		return null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getColumnContentId() {
		return columnContentId;
	}

	public void setColumnContentId(Long columnContentId) {
		this.columnContentId = columnContentId;
	}

	public Long getColumnId() {
		return columnId;
	}

	public void setColumnId(Long columnId) {
		this.columnId = columnId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public Integer getVideoType() {
		return videoType;
	}

	public void setVideoType(Integer videoType) {
		this.videoType = videoType;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryNames() {
		return categoryNames;
	}

	public void setCategoryNames(String categoryNames) {
		this.categoryNames = categoryNames;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getActors() {
		return actors;
	}

	public void setActors(List<String> actors) {
		this.actors = actors;
	}

	public List<String> getDirectors() {
		return directors;
	}

	public void setDirectors(List<String> directors) {
		this.directors = directors;
	}

	public Integer getCollectionCount() {
		return collectionCount;
	}

	public void setCollectionCount(Integer collectionCount) {
		this.collectionCount = collectionCount;
	}

	public Integer getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(Integer orderNumber) {
		this.orderNumber = orderNumber;
	}

	public List<CodeStream> getCodeStreamList() {
		return codeStreamList;
	}

	public void setCodeStreamList(List<CodeStream> codeStreamList) {
		this.codeStreamList = codeStreamList;
	}

	public List<SubContent> getSubContentList() {
		return subContentList;
	}

	public void setSubContentList(List<SubContent> subContentList) {
		this.subContentList = subContentList;
	}

	public List<Content> getSeriesContentList() {
		return seriesContentList;
	}

	public void setSeriesContentList(List<Content> seriesContentList) {
		this.seriesContentList = seriesContentList;
	}
}
