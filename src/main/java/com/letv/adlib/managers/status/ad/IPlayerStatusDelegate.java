package com.letv.adlib.managers.status.ad;

/**
 * 播放器状态接口，由播放器实现，供广告监测读取播放进度
 */
public interface IPlayerStatusDelegate {
	/**
	 * 当前广告已播放的时间（毫秒）
	 */
	int getAdCurrentTime();

	/**
	 * 当前正片播放到的时间点
	 */
	long getVideoCurrentTime();
}
