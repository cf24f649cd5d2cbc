/*
 * Wraps one subscription product record read from a JSON object. The constructor copies each known
 * key into a field and logs a summary, after which the fields behave as plain properties.
 * SubscribeTime is cut to the part before its first space, both when parsed and when set.
 */
package com.letv.epg.model;

import com.letv.epg.util.AppUtils;

import org.json.JSONObject;

public class VaildperiodBaseModel {
	
	private String ProductId = null;
	private String ProductName = null;
	/**
	 * In the constructor, a missing or non-numeric ProductFee key yields optInt's default of 0.
	 */
	private int ProductFee = -1;
	private String ProductType = null;
	private String ProductTypeDescription = null;
	private String PayType = null;
	private String SubscribeTime = null;
	private String ExpiredTime = null;
	private String ContinueFlag = null;
	private String SubscribeFlag = null;
	private String SubContentId = null;
	private String ContentName = null;
	private String ProductDescription = null;
	
	
	/**
	 * Uses optString, so a missing key becomes an empty string instead of throwing; jsonData must
	 * not be null.
	 */
	public VaildperiodBaseModel(JSONObject jsonData ){
		ProductId = jsonData.optString("ProductId");
		ProductName = jsonData.optString("ProductName");
		ProductFee = jsonData.optInt("ProductFee");
		ProductType = jsonData.optString("ProductType");
		ProductTypeDescription = jsonData.optString("ProductTypeDescription");
		PayType = jsonData.optString("PayType");
		// Keeps only the text before the first space, so "yyyy-MM-dd HH:mm:ss" becomes
		// "yyyy-MM-dd". A missing key gives "", which split returns as [""], so the result stays
		// "".
		SubscribeTime = jsonData.optString("SubscribeTime").split(" ")[0];
		ExpiredTime = jsonData.optString("ExpiredTime");
		ContinueFlag = jsonData.optString("ContinueFlag");
		SubscribeFlag = jsonData.optString("SubscribeFlag");
		SubContentId = jsonData.optString("SubContentId");
		ContentName = jsonData.optString("ContentName");
		ProductDescription = jsonData.optString("ProductDescription");
		showInfo();
	}
	
	/**
	 * Logs only id, name, type, subscribe time and expiry time, under the tag "BSS".
	 */
	public void showInfo(){
		AppUtils.debugLog("BSS","ProductId:"+ProductId+",ProductName:"+ProductName+",ProductType:"+ProductType+",SubscribeTime:"+SubscribeTime+",ExpiredTime:"+ExpiredTime);
	}
	
	public void setProductFee(int productFee){
		ProductFee = productFee;
	}
	
	public int getProductFee(){
		return ProductFee;
	}
	
	public void setProductDescription(String productDescription){
		ProductDescription = productDescription;
	}
	
	public String getProductDescription(){
		return ProductDescription;
	}
	
	public void setContentName(String contentName){
		ContentName = contentName;
	}
	
	public String getContentName(){
		return ContentName;
	}
	
	
	public void setSubContentId(String subContentId){
		SubContentId = subContentId;
	}
	
	public String getSubContentId(){
		return SubContentId;
	}
	
	public void setSubscribeFlag(String subscribeFlag){
		SubscribeFlag = subscribeFlag;
	}
	
	public String getSubscribeFlag(){
		return SubscribeFlag;
	}
	
	public void setExpiredTime(String expiredTime){
		ExpiredTime = expiredTime;
	}
	
	public String getExpiredTime(){
		return ExpiredTime;
	}
	
	
	public void setContinueFlag(String continueFlag){
		ContinueFlag = continueFlag;
	}
	
	public String getContinueFlag(){
		return ContinueFlag;
	}
	
	/**
	 * Applies the same first-space cut as the constructor; a null argument throws
	 * NullPointerException.
	 */
	public void setSubscribeTime(String subscribeTime){
		SubscribeTime = subscribeTime.split(" ")[0];
	}
	
	public String getSubscribeTime(){
		return SubscribeTime;
	}
	
	public void setPayType(String payType){
		PayType = payType;
	}
	
	public String getPayType(){
		return PayType;
	}	
	
	public void setProductTypeDescription(String productTypeDescription){
		ProductTypeDescription = productTypeDescription;
	}
	
	public String getProductTypeDescription(){
		return ProductTypeDescription;
	}
	
	
	
	
	public void setProductType(String productType){
		ProductType = productType;
	}
	
	public String getProductType(){
		return ProductType;
	}
	
	
	
	public void setProductName(String productName){
		ProductName = productName;
	}
	
	public String getProductName(){
		return ProductName;
	}
	
	public void setProductId(String productId){
		ProductId = productId;
	}
	
	public String getProductId(){
		return ProductId;
	}

}
