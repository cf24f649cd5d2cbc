/*
 * Describes one ad media file: its size, bitrate, player flags and local splash path.
 */
package com.letv.adlib.model.ad.vast;

//媒体文件对象
public class MediaFile {
	//广告素材类型
	public String type;
	//广告素材URL
	public String fileURL;
	//传输方式
	public String delivery;
	//广告素材高
	public int height = 0;
	//广告素材宽
	public int width = 0;
	public String codec;
	//广告素材比特率
	public int bitrate;
	/**
	 * Bitrates that are never set stay 0, and the Boolean flags stay null.
	 */
	public int minBitrate;
	public int maxBitrate;
	public Boolean maintainAspectRatio;
	public Boolean scalable;
	public String apiFramework;
	public Boolean vpaid;
	
	public String id;
	
	//开屏在本地地址.
	public String splashURL;
}
