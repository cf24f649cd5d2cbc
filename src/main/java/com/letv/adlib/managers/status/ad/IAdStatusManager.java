package com.letv.adlib.managers.status.ad;

import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.types.UserLogErrorType;

import java.util.List;

/**
 * 广告状态接口监测
 *
 */
public interface IAdStatusManager {
	/**
	 * AC广告播放完成
	 * @param errorCode  -- 当前AC播放出现错误码，没有错误时为UserLogErrorType.NO_ERROR
	 */
	void OnAcComplete(UserLogErrorType errorCode);
	/**
	 * 广告播放完毕
	 */
	void onAdPlayComplete();
	/**
	 * 广告播放开始
	 */
	void onAdPlayStart();
	
	/**
	 * 广告加载完毕
	 */
	void onAdLoadComplete(int utime);
	
	/**
	 * 视频暂停
	 */
	@Deprecated
	void onVideoPaused();
	
	/**
	 * 视频恢复
	 */
	@Deprecated
	void onVideoResumed();
	
	 /**
     * 广告暂停
     */
    void onAdPaused();
    
    /**
     * 广告恢复
     */
    void onAdResumed();

	 /**
     * 广告停止
     */
	void onAdStopped(String msg);
	
	 /**
     * 广告跳过
     */
	void onAdSkipped(String msg);
	
	/**
	 * 下载vast素材失败
	 */
	void onAdLoadError();

	/**
	 * 下载AC失败、素材失败
	 * @param droppedAdList 失败的素材/AC 信息列表
	 */
	void onAdLoadError(List<CommonAdItem> droppedAdList);
	
	/**
	 * 广告关闭
	 */
	void onAdClosed();

	/**
	 * 广告点击
	 */
	void onAdClicked();

	/**
	 * AdStatusManager only stores a log entry for this call.
	 */
	void onAdBlock();

	/**
	 * Pairs with onAdBlock. AdStatusManager likewise only stores a log entry.
	 */
	void onAdEndBlock();
}
