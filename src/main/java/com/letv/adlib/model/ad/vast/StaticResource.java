/*
 * Holds one static ad resource: its URL, creative type, optional message and splash data.
 */
package com.letv.adlib.model.ad.vast;

public class StaticResource {
	public String creativeType;
	public String url;

	
	public String message;
	
	
	//---------------------------------------
	public String splash_url;	//开屏广告数据
	
	/**
	 * Leaves every field null.
	 */
	public StaticResource() {
		
	}
	/**
	 * Leaves message null.
	 */
	public StaticResource(String resURL, String resType) {
		url = resURL;
		creativeType = resType;
	}
	public StaticResource(String resURL, String resType, String resMessage) {
		url = resURL;
		creativeType = resType;
		message = resMessage;
	}
}
