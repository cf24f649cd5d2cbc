/*
 * Compares the running app's version code, which sits in static fields shared app-wide, with the
 * new version code and notes from an update check.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

public class Version implements Serializable {
	/**
	 * 当前apk的版本号
	 */
	public static String currVersionName;
	/**
	 * Static, so it is set once for the whole app and is not carried in serialized instances.
	 */
	public static int currVersionCode = 0;
	
	private String newApkName; // 升级的apk的名字
	/**
	 * 新apk的版本号:默认值和当前currVersionCode值一样,这样判断升级时不成问题
	 */
	private int newVersionCode = 0;
	private String newVersionName;  // 升级的apk的新版号名字
	private String bugInfo;  // 升级说明
	
	
	
	
	public int getNewVersionCode() {
		return newVersionCode;
	}

	public void setNewVersionCode(int newVersionCode) {
		this.newVersionCode = newVersionCode;
	}

	public void setBugInfo(String bugInfo) {
		this.bugInfo = bugInfo;
	}

	public String getNewVersionName() {
		return newVersionName;
	}

	public void setNewVersionName(String newVersionName) {
		this.newVersionName = newVersionName;
	}

	public String getBugInfo() {
		return bugInfo;
	}

	public String getNewApkName() {
		return newApkName;
	}
	public void setNewApkName(String newApkName) {
		this.newApkName = newApkName;
	}
	/**
	 * 判断当前apk的版本号是不是最新版本
	 * @return 
	 */
	public boolean isLatestVersion(){
		// A newVersionCode of 0 means no update was reported, so the app counts as latest. With
		// current 5, new 6 gives false, and new 5 or new 0 gives true.
		return (newVersionCode==0||currVersionCode >= newVersionCode);
	}

}
