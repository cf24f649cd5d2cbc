/*
 * Names a third-party application by its package name, together with the address of its install
 * package, through plain accessors with no checks.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

/**
 * 第三方应用
 */
public class OtherApk implements Serializable {

	private String packageName;	// 包名
	private String installUrl;	// 安装包地址

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getInstallUrl() {
		return installUrl;
	}

	public void setInstallUrl(String installUrl) {
		this.installUrl = installUrl;
	}
}
