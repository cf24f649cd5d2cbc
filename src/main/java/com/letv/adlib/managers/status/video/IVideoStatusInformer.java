/*
 * Callbacks through which a player reports video lifecycle, ad pause and resume, view resizing and
 * host Activity lifecycle events to the ad library.
 */
package com.letv.adlib.managers.status.video;

import android.graphics.Rect;

public interface IVideoStatusInformer {
	//视频开始播放前回调的方法
	void onLoadVideoInfo(String vid);
	//视频开始播放时回调的方法
	void onVideoStart();
	//视频暂停时回调的方法
	void onVideoPause(boolean isAd);
	//视频回复播放时回调的方法
	void onVideoResume(boolean isAd);
	//视频播放完成时回调的方法
	void onVideoComplete();
	//视频播放出错时回调的方法
	void onVideoError();
	//视频被关闭时回调的方法
	void destory();
	/**
	 * Passes the new video display bounds.
	 */
	void onVideoResize(Rect rect);
	//Activity运行到暂停时回调的方法
	void onActivityPause();
	//Activity运行到恢复时回调的方法
	void onActivityResume();
	//Activity运行到结束时回调的方法
	void onActivityExit();
}
