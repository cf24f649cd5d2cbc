/*
 * Public fields only, all starting null; callers decide which pair applies.
 */
package com.letv.adlib.model.ad.common;

/**
 * 点击后进入播放器的广告信息：点播（vid、pid）或直播（streamURL、streamCode）
 */
public class SpecialAdInfo {
	public String vid;
	public String pid;
	public String streamCode;
	public String streamURL;
}
