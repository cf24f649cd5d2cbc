/*
 * Holds one product for sale: ids, name, description, prices, subscription and expiry times, type,
 * payment and level flags, and a list of billing periods. The BMS_ constants are string keys such
 * as "ResultCode" and "ProductArray". Both price setters cut their input down to a whole-number
 * string, so productFee and srcFee hold "0" for missing or non-numeric input.
 */
package com.letv.epg.pojo;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Product implements Serializable {
	
	public static final String BMS_RESULT_CODE = "ResultCode" ; // 结果代码
	public static final String BMS_PRODUCT_ARRAY = "ProductArray" ; // 产品信息
	
	public static final String BMS_PRODUCT_ID = "ProductId" ; // 产品ID
	public static final String BMS_PRODUCT_NAME = "ProductName" ; // 产品名称
	public static final String BMS_CONTENT_NAME = "ContentName" ; // 内容名称
	public static final String BMS_PRODUCT_TYPE = "ProductType" ; // 产品类型
	public static final String BMS_PRODUCT_FEE = "ProductFee" ; // 产品价格
	public static final String BMS_SUBCONTENT_ID = "SubContentId" ; //子内容ID
	public static final String BMS_SUBSCRIBE_TIME = "SubscribeTime"; // 订阅时间
	public static final String BMS_EXPIRED_TIME = "ExpiredTime"; // 过期时间

	
	/**
	 * The result code value "0", kept apart from the key names above.
	 */
	public static final String BMS_RESULT_CODE_0 = "0";

	
	/**
	 * Numeric id, separate from the string productId.
	 */
	private Integer id ;
	private String subcontentId ; // 子内容ID
	private String productId; // 产品ID
	private String productName; // 产品名称
	private String productFee; // 产品价格
	private String srcFee ; //销售原价
	private String productDescription ; // 产品描述
	private String subscribeTime; // 订阅时间
	private String continueSubscribe ; // 连续订阅标志
	/**
	 * Kept as raw text like subscribeTime; nothing here parses or compares it.
	 */
	private String expiredTime; // 过期时间
	private String productType; // 产品类型
	private String productTypeDescription; // 产品类型描述
	private String payType; // 支付类型
	private String continueFlag; // 产品是否可以续费标志
	private String subscribeFlag; // 产品是否已经订购
	/**
	 * Raw subscription code read by isSubscribe; separate from subscribeFlag, which no method here
	 * interprets.
	 */
	private String subscribe ;
	private String imgUrl ; //组合产品海报URL
	private String paywayType; //收费类型
	private String paywayTypeTag; //收费类型标记
	private String productLevel; //产品层级
	private String contentName;
	/**
	 * Each Period cleans its own fees the same way as the price setters of this class.
	 */
	private List<Period> periodList ;
	
	public List<Period> getPeriodList() {
		return periodList;
	}
	public void setPeriodList(List<Period> periodList) {
		this.periodList = periodList;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductFee() {
		return productFee;
	}
	/**
	 * Parses as a float, then truncates to int: "30.00" becomes "30" and "0.5" becomes "0". Null,
	 * empty or non-numeric text stays "0" because the exception is caught silently. Values past
	 * the int range are clamped, so "1e10" is stored as "2147483647".
	 */
	public void setProductFee(String productFee) {
		
		String tempPrice = "0";
		if(StringUtils.isNotEmpty(productFee)){
			try {
				Float price = Float.valueOf(productFee);
				int intPrice = price.intValue();  	//去掉小数位
				tempPrice = new Integer(intPrice).toString();
			} catch (Exception e) {
			}
		} 
		this.productFee =tempPrice;
	}
	public String getProductDescription() {
		return productDescription;
	}
	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}
	public String getSubscribeTime() {
		return subscribeTime;
	}
	public void setSubscribeTime(String subscribeTime) {
		this.subscribeTime = subscribeTime;
	}
	public String getContinueSubscribe() {
		return continueSubscribe;
	}
	public void setContinueSubscribe(String continueSubscribe) {
		this.continueSubscribe = continueSubscribe;
	}
	public String getExpiredTime() {
		return expiredTime;
	}
	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public String getProductTypeDescription() {
		return productTypeDescription;
	}
	public void setProductTypeDescription(String productTypeDescription) {
		this.productTypeDescription = productTypeDescription;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getContinueFlag() {
		return continueFlag;
	}
	public void setContinueFlag(String continueFlag) {
		this.continueFlag = continueFlag;
	}
	public String getSubscribeFlag() {
		return subscribeFlag;
	}
	public void setSubscribeFlag(String subscribeFlag) {
		this.subscribeFlag = subscribeFlag;
	}
	public String getSubcontentId() {
		return subcontentId;
	}
	public void setSubcontentId(String subcontentId) {
		this.subcontentId = subcontentId;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getSubscribe() {
		return subscribe;
	}
	public void setSubscribe(String subscribe) {
		this.subscribe = subscribe;
	}
	/**
	 * True only when subscribe equals the literal "10A", compared case-sensitively; null or any
	 * other value gives false.
	 */
	public boolean isSubscribe(){
		return  "10A".equals(subscribe);
	}
	public String getSrcFee() {
		return srcFee;
	}
	/**
	 * Same truncation as setProductFee: "19.9" is stored as "19", and bad input as "0".
	 */
	public void setSrcFee(String srcFee) {
		String tempPrice = "0";
		if(StringUtils.isNotEmpty(srcFee)){
			try{
				Float price = Float.valueOf(srcFee);  
				int intPrice = price.intValue();  	//去掉小数位
				tempPrice = new Integer(intPrice).toString();
			}catch(Exception e){
			}
			
		}
		this.srcFee = tempPrice;
	}
	public String getPaywayType() {
		return paywayType;
	}
	public void setPaywayType(String paywayType) {
		this.paywayType = paywayType;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getProductLevel() {
		return productLevel;
	}
	public void setProductLevel(String productLevel) {
		this.productLevel = productLevel;
	}
	public String getPaywayTypeTag() {
		return paywayTypeTag;
	}
	public void setPaywayTypeTag(String paywayTypeTag) {
		this.paywayTypeTag = paywayTypeTag;
	}
	public String getContentName() {
		return contentName;
	}
	public void setContentName(String contentName) {
		this.contentName = contentName;
	}
}
