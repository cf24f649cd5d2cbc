/*
 * Collects what one order needs: what is bought (product, period, and the column, content and sub
 * content ids), how it is paid, and how it is shown. Every field, ids included, is a string and
 * nothing is checked, so values stay exactly as given. It implements Serializable, so the whole
 * object can go in an Intent extra.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

/**
 * 订购参数
 */
public class OrderParam implements Serializable {

	private String productId;	// 产品ID
	private String periodId;	// 周期编码
	private String payType;	// 支付类型
	private String payFlag;	// 支付标志
	private String phone;	// 手机号
	/**
	 * The channel is a string code, so comparisons must use string values such as "1", not ints.
	 */
	private String paychannel;	// 支付渠道：1 电信，2 联通，3 移动
	/**
	 * These ids are strings here, unlike the Long ids of Content and SubContent, so copying from
	 * those needs a conversion.
	 */
	private String columnId;	// 专辑ID
	private String contentId;	// 内容ID
	private String subContentId;	// 子内容ID
	private String payInfoTitle;	// 支付信息标题
	private String productType;	// 产品类型

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPeriodId() {
		return periodId;
	}

	public void setPeriodId(String periodId) {
		this.periodId = periodId;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayFlag() {
		return payFlag;
	}

	public void setPayFlag(String payFlag) {
		this.payFlag = payFlag;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPaychannel() {
		return paychannel;
	}

	public void setPaychannel(String paychannel) {
		this.paychannel = paychannel;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getSubContentId() {
		return subContentId;
	}

	public void setSubContentId(String subContentId) {
		this.subContentId = subContentId;
	}

	public String getPayInfoTitle() {
		return payInfoTitle;
	}

	public void setPayInfoTitle(String payInfoTitle) {
		this.payInfoTitle = payInfoTitle;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}
}
