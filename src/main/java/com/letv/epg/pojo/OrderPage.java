/*
 * Order-page model: the ids of the content being ordered, video type, stream, play parameters, a
 * product list and the description of the tariff. The server's result code decides the page state:
 * "0" means the item is already ordered and "207" means it must be ordered. Any other code, or
 * none, makes both isOrdered and isNeedOrder false.
 */
package com.letv.epg.pojo;

import java.util.List;

/**
 * 订购页
 */
public class OrderPage extends BasePage {
	/**
	 * Names of the request parameters carrying the ids below; the last two keys match the field
	 * names columnIdContentId and contentId.
	 */
	public static final String PARAM_COLUMN_ID = "columnId";
	public static final String PARAM_SUBCONTENT_ID = "subContentId";
	public static final String PARAM_COLUMNCONTENT_ID = "columnIdContentId";
	public static final String PARAM_CONTENT_ID = "contentId";

	/**
	 * Compared as strings, so the code must match exactly, without padding or number parsing.
	 */
	public static final String RESULT_CODE_OK = "0";// 表示成功
	public static final String RESULT_CODE_ORDER = "207";// 表示要订购

	private Long columnId;
	private Long subContentId;
	private Long contentId;
	private Long columnIdContentId;
	private Integer videoType;// 影片类型
	/**
	 * Boxed types throughout, so every field stays null until its setter is called.
	 */
	private Integer orderNumber;
	private PlayParam playParam;
	private Long videoId;// 视频id
	private String description;// 资费产品描述
	private String resultCode;// 返回状态码
	private Long stream;// 码流类型
	/**
	 * Product group offered for ordering; stored as passed, with no lazy creation.
	 */
	private List<Simple> productlist;// 产品组

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public Long getColumnId() {
		return columnId;
	}

	public void setColumnId(Long columnId) {
		this.columnId = columnId;
	}

	public Long getSubContentId() {
		return subContentId;
	}

	public void setSubContentId(Long subContentId) {
		this.subContentId = subContentId;
	}

	public Long getContentId() {
		return contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public Long getColumnIdContentId() {
		return columnIdContentId;
	}

	public void setColumnIdContentId(Long columnIdContentId) {
		this.columnIdContentId = columnIdContentId;
	}

	public Integer getVideoType() {
		return videoType;
	}

	public void setVideoType(Integer videoType) {
		this.videoType = videoType;
	}

	public Long getVideoId() {
		return videoId;
	}

	public void setVideoId(Long videoId) {
		this.videoId = videoId;
	}

	public Integer getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(Integer orderNumber) {
		this.orderNumber = orderNumber;
	}

	public Long getStream() {
		return stream;
	}

	public void setStream(Long stream) {
		this.stream = stream;
	}

	public List<Simple> getProductlist() {
		return productlist;
	}

	public void setProductlist(List<Simple> productlist) {
		this.productlist = productlist;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 是否已经订购
	 */
	public boolean isOrdered() {
		// Calling equals on the constant keeps a null resultCode safe and returns false; for
		// example "0" gives true and "207" gives false.
		return RESULT_CODE_OK.equals(resultCode);
	}

	/**
	 * 是否需要订购
	 */
	public boolean isNeedOrder() {
		// True only for "207"; an unset code or any other value, such as "0", gives false here.
		return RESULT_CODE_ORDER.equals(resultCode);
	}

	public PlayParam getPlayParam() {
		return playParam;
	}

	public void setPlayParam(PlayParam playParam) {
		this.playParam = playParam;
	}

}
