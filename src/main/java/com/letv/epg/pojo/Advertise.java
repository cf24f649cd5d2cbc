/*
 * Holds one advertisement: where a click leads, and the name and address of the material shown. It
 * implements Serializable, so the whole object can be put in an Intent extra.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

/**
 * 广告
 */
public class Advertise implements Serializable {

	private String goUrl;	// 点击地址
	private String materialName;	// 素材名称
	private String materialUrl;	// 素材地址

	public String getGoUrl() {
		return goUrl;
	}

	public void setGoUrl(String goUrl) {
		this.goUrl = goUrl;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public String getMaterialUrl() {
		return materialUrl;
	}

	public void setMaterialUrl(String materialUrl) {
		this.materialUrl = materialUrl;
	}
}
