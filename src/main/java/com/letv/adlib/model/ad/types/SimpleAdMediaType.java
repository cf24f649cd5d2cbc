package com.letv.adlib.model.ad.types;

//广告素材类型
public enum SimpleAdMediaType {
	//图片
	BITMAP,
	//无素材（文字等）
	PLAIN,
	//视频
	VIDEO
}
