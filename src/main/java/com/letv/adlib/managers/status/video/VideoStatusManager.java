/*
 * Implements IVideoStatusInformer for one video id fixed at construction. Only onLoadVideoInfo
 * acts, writing a log line through ConfigurationUtil; every other callback is a no-op.
 */
package com.letv.adlib.managers.status.video;

import android.graphics.Rect;

import com.letv.adlib.model.utils.ConfigurationUtil;

public class VideoStatusManager implements IVideoStatusInformer {
	private String vid;
	public VideoStatusManager(String vid)
	{
		this.vid = vid;
	}

	@Override
	public void onLoadVideoInfo(String string) {
		// For vid "v1" and argument "abc", the stored line is onLoadVideoInfo::vid:v1#abc.
		ConfigurationUtil.getInstance().storeLogs("onLoadVideoInfo::vid:" + this.vid + "#" + string);
	}

	@Override
	public void onVideoStart() {
	}

	@Override
	public void onVideoPause(boolean isAd) {
	}

	@Override
	public void onVideoResume(boolean isAd) {
	}

	@Override
	public void onVideoComplete() {
	}

	@Override
	public void onVideoError() {
	}

	@Override
	public void destory() {
	}

	@Override
	public void onVideoResize(Rect rect) {
	}

	@Override
	public void onActivityPause() {
		
	}

	@Override
	public void onActivityResume() {
		
	}

	@Override
	public void onActivityExit() {
		
	}

}
