/*
 * Holds one billing period of a product: an id, a name, an image URL and two fees stored as
 * whole-number strings. Both fee setters clean their input the same way, so once a setter has run
 * its getter never returns a decimal fee.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class Period implements Serializable{
	
	private String periodId;		// 周期编码
	private String periodName;		// 周期名称
	private String periodFee; 		// 费用
	private String periodSrcFee; 	// 源费用
	private String periodImgUrl;    //图片地址
	public String getPeriodId() {
		return periodId;
	}
	public void setPeriodId(String periodId) {
		this.periodId = periodId;
	}
	public String getPeriodName() {
		return periodName;
	}
	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}
	public String getPeriodFee() {
		return periodFee;
	}
	/**
	 * Parses the text as a float and cuts off the fraction toward zero: "12.9" becomes "12" and
	 * "-3.7" becomes "-3". Null, empty or non-numeric text keeps the default "0", because the
	 * parse exception is caught and dropped.
	 */
	public void setPeriodFee(String periodFee) {
		String tempPrice = "0";
		if(StringUtils.isNotEmpty(periodFee)){
			try {
				Float price = Float.valueOf(periodFee);
				int intPrice = price.intValue();  	//去掉小数位
				tempPrice = new Integer(intPrice).toString();
			}catch (Exception e) {
			}
		}
		this.periodFee =tempPrice;
	}
	public String getPeriodSrcFee() {
		return periodSrcFee;
	}
	public void setPeriodSrcFee(String periodSrcFee) {
		// Works the same way as setPeriodFee, so "99.50" is stored as "99" and bad input as "0".
		String tempPrice = "0";
		if(StringUtils.isNotEmpty(periodSrcFee)){
			try {
				Float price = Float.valueOf(periodSrcFee);
				int intPrice = price.intValue();  	//去掉小数位
				tempPrice = new Integer(intPrice).toString();
			}catch (Exception e) {
			}
		}
		this.periodSrcFee = tempPrice;
	}
	public String getPeriodImgUrl() {
		return periodImgUrl;
	}
	public void setPeriodImgUrl(String periodImgUrl) {
		this.periodImgUrl = periodImgUrl;
	} 
	
	
}
