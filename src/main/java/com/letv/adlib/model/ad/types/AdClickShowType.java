package com.letv.adlib.model.ad.types;

//广告点击后的展示方式
public enum AdClickShowType {
	//无动作
	NoAction,
	//外部浏览器
	ExternalWebBrowser,
	//内部WebView
	InternalWebView,
	//进入点播播放器
	EnterVideoPlayer,
	//进入直播播放器
	EnterLivePlayer
}
