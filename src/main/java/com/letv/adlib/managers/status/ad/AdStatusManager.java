/*
 * Reports VAST ad lifecycle events to tracking endpoints and sends progress trackings while an ad
 * plays. Each event method wraps the ad data, client info, cue point type, offline flag and DSP
 * type into a TrackingDataModel and hands it to a SendTrackingThread. onAdPlayStart must run first
 * for progress tracking to happen. It sends the impression, collects the start, quartile, progress
 * and complete trackings of the first creative, and starts a one-second timer task. That task
 * polls the player's current time and sends each tracking when its moment arrives. The pending
 * list, the timer task and the player delegate are shared between that task and the complete,
 * stop, skip and load-error callbacks, which cancel the task.
 */
package com.letv.adlib.managers.status.ad;

import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.TrackingDataModel;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.types.DSPType;
import com.letv.adlib.model.ad.types.ProcessEventTrackingType;
import com.letv.adlib.model.ad.types.TrackingType;
import com.letv.adlib.model.ad.types.UserLogErrorType;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.ad.vast.Tracking;
import com.letv.adlib.model.services.AdTrackingService;
import com.letv.adlib.model.utils.ConfigurationUtil;
import com.letv.adlib.model.video.BaseClientInfo;
import com.letv.adlib.tasks.SendTrackingThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Vast终端自定义监测管理类
 * - 记录vast监测
 * - 对广告模块开发者提供广告事件调试接口
 */
public class AdStatusManager implements IAdStatusManager {
	private CommonAdItem commonAdItem;
	private AdData _adInfo;
	private String _cuePointType;
	private BaseClientInfo _clientInfo;
	/**
	 * 播放器接口
	 */
	private IPlayerStatusDelegate iAdPlayerService ;
	private TimerTask timeTask;
	private Timer timer = new Timer();
	/**
	 * Counts timer runs since the task was scheduled. Once it passes 60 the task cancels itself,
	 * so polling stops after about a minute even if trackings remain. It is reset to 0 right
	 * before each scheduling.
	 */
	private volatile int flagCount = 0;
	private boolean isOfflineAd = false;
	private DSPType dspType = DSPType.ARK;

	/**
	 * Pending progress trackings. onAdPlayStart fills the list and entries are removed as they are
	 * sent. The timer task and onAdPlayComplete both change it while holding this instance's
	 * monitor.
	 */
	ArrayList<Tracking> trackings = null;// 待发送的过程监测

	private AdTrackingService adTrackingService;
	
	public AdStatusManager(){
	}
	
	/**
	 * Main constructor; it rejects null. It writes the item's index into the AdData's sequence,
	 * which the timer logs use to tell ads apart.
	 */
	public AdStatusManager(CommonAdItem ad){
		if(ad == null){
			throw new IllegalArgumentException("adItem:空值");
		}
		this.commonAdItem = ad;
		this._adInfo = ad.extraInfo.vastAdData;
		this._adInfo.sequence = ad.index;
		this._cuePointType = this._adInfo.cuepoint_type;
		this._clientInfo = ad.extraInfo.clientInfo;
		this.adTrackingService = new AdTrackingService(this._adInfo, this._clientInfo);
		this.isOfflineAd = ad.isOfflineAd;
		this.dspType = ad.dspType;
	}
	
	/**
	 * Unlike the one-argument constructor, this one does not check for null or set the sequence.
	 * It also does not copy the offline flag or DSP type, so those stay false and ARK.
	 */
	public AdStatusManager(CommonAdItem ad, BaseClientInfo clientInfo){
		this.commonAdItem = ad;
		this._adInfo = ad.extraInfo.vastAdData;
		this._cuePointType = this._adInfo.cuepoint_type;
		this._clientInfo = clientInfo;
		this.adTrackingService = new AdTrackingService(this._adInfo, this._clientInfo);
	}
	
	/**
	 * Leaves the ad data, ad item and tracking service null. onAdLoadComplete and
	 * getEventTrackingTicks check for null ad data and return early.
	 */
	public AdStatusManager(BaseClientInfo clientInfo, String cuePointType){
		this._cuePointType = cuePointType;
		this._clientInfo = clientInfo;
	}
	
	/**
	 * AC播放完成
	 */
	@Override
	public void OnAcComplete(UserLogErrorType errorCode) {
		ARKDebugManager.showArkDebugInfo("Ad Status", "OnAcComplete");
		new SendTrackingThread(_adInfo, _clientInfo).execute(new TrackingDataModel(
				TrackingType.ACComplete, errorCode, _cuePointType, isOfflineAd, dspType));
	}
	
	/**
	 * 广告播放完毕
	 */
	@Override
	public synchronized void onAdPlayComplete() {
		ARKDebugManager.showArkDebugInfo("Ad Status", "onAdPlayComplete");

		//遍历trackings中是否还有未发送的，如果有的话，立即发送并且提示未发送
		if (trackings != null && trackings.size() > 0) {
			// Any tracking still pending when playback ends is passed to the tracking service here
			// and the list is cleared. The timer task holds the same lock, so it then finds
			// nothing left.
			ARKDebugManager.showArkDebugInfo(
					"onAdPlayComplete::广告播放结束, 仍然有" + trackings.size() + "个监测未发送，total:" + trackings.size());

			String trackingType = String.valueOf(TrackingType.EventTracking.value());
			for (int i = 0; i < trackings.size(); i++) {
				Tracking tracking = trackings.get(i);

				ProcessEventTrackingType eventTrackType = tracking.eventTrackingType;
				int parseInt = -1;

				String offsetStr = tracking.offset;
				// An empty offset becomes -1, the same value tigerProcessEventTracking treats as
				// "use the percentage rate"; here it is only logged.
				if (TextUtils.isEmpty(offsetStr)) {
					offsetStr = "-1";
				}
				parseInt = Integer.parseInt(offsetStr);
				//发送Progress监测
				adTrackingService.getSendUrlString(tracking.url, tracking.trackingDSPType, trackingType);
				
				ARKDebugManager.showArkDebugInfo("onAdPlayComplete::EventTracking[" + incrementTrackings() + "]", "监测事件类型：" +
						eventTrackType.name() + ", Offset : " + parseInt);
			}
			trackings.clear();
		}
		
		// The Complete tracking is sent after the pending list is flushed, whatever the list held.
		new SendTrackingThread(_adInfo, _clientInfo).execute(new TrackingDataModel(
				TrackingType.Complete, UserLogErrorType.NO_ERROR, _cuePointType, isOfflineAd, dspType));
		if(timeTask!=null){
			try {
				timeTask.cancel();
			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("取消定时器异常，可以忽略", e);
			}
			iAdPlayerService = null;
		}
	}
	
	/**
	 * 广告播放开始
	 */
	@Override
	public void onAdPlayStart() {
		ARKDebugManager.showArkDebugInfo("Ad Status", "onAdPlayStart - 广告开始展现、播放，发送曝光监测");

		// Without client info there is no player delegate to poll, so nothing is sent, not even
		// the impression.
		if(_clientInfo == null){
			ARKDebugManager.showArkDebugInfo("调用方法不正确，onAdPlayStart");
			return;
		}

		iAdPlayerService = _clientInfo.playerStatusDelegate;
		new SendTrackingThread(_adInfo, _clientInfo).execute(new TrackingDataModel(
				TrackingType.Impression, UserLogErrorType.NO_ERROR, _cuePointType, isOfflineAd, dspType));
		trackings = getEventTrackingTicks();//过程监测

		ARKDebugManager.showArkDebugInfo("#############  EVENT TRACKING - START##################");
		ARKDebugManager.showArkDebugInfo("Ad Status", "onAdPlayStart - tracking.size - " + trackings.size());

		if(iAdPlayerService!=null && trackings.size()> 0){
			ARKDebugManager.showArkDebugInfo("Ad Status", "onAdPlayStart - iAdPlayerSerice != null && tracking.size > 0");
			// Duration of the first creative's Linear, in whole seconds. It must be a plain
			// integer string, since parseInt throws otherwise, and that happens outside the task's
			// catch.
			final int totalLength = Integer.parseInt(this._adInfo.InLine.Creatives.get(0).Linear.Duration);
			// Runs every 1000 ms from time 0 on the shared Timer. Each run counts the tick and
			// reads the player's time in milliseconds. It then sends every pending tracking whose
			// moment is within two seconds, and flushes the rest near the end.
			timeTask = new TimerTask() {
				@Override
				public void run() {
					long monitorStartTime = System.currentTimeMillis();//打印监测耗时
					try {
						synchronized (AdStatusManager.this) {
						flagCount ++;
						// Cancelling only stops future runs; the current run still makes its full
						// pass over the list.
						if(flagCount > 60 || trackings.size()==0){
							try {
								timeTask.cancel();
							} catch (Exception e) {
								ARKDebugManager.showArkErrorInfo("取消定时器异常，可以忽略", e);
							}
						}
						
						int curProcess = iAdPlayerService.getAdCurrentTime();
						ARKDebugManager.showArkDebugInfo("播放器当前时间 = " + curProcess + ", 广告 index = " + _adInfo.sequence);

						// 处理过程监测Progress
						String trackingType = String.valueOf(TrackingType.EventTracking.value());
						for (int i = 0; i < trackings.size(); i++) {
							Tracking trackingNode = trackings.get(i);
							int parseInt = -1;
							ProcessEventTrackingType eventTrackType = trackingNode.eventTrackingType;

							String offsetStr = trackingNode.offset;
							if(TextUtils.isEmpty(offsetStr)){
								offsetStr="-1";
							}
							parseInt = Integer.parseInt(offsetStr);

							//线性广告过程监测才需要发送
							if(tigerProcessEventTracking(curProcess,eventTrackType.value(),parseInt, totalLength)){
									//发送Progress监测
									adTrackingService.getSendUrlString(trackingNode.url, trackingNode.trackingDSPType, trackingType);
									
									ARKDebugManager.showArkDebugInfo(">>> EventTracking[" + incrementTrackings() + "]", "监测事件类型：" +
											eventTrackType.name() + ", 播放器当前时间 : " + curProcess+ ", Offset : " + parseInt
										+ ", url - " + trackingNode.url);

									// Steps the index back after removal so the element shifted
									// into slot i is not skipped.
									trackings.remove(i);
									i--;
							}
						}
						
						//临近结束时发送剩余的过程监测
						if((totalLength*1000-curProcess<=2000) && trackings.size() > 0){
                            // Reached near the end. With a Duration of 15 and the player at 13200
                            // ms, 15000 - 13200 = 1800 ≤ 2000. Every remaining tracking is then
                            // sent at once and the task is cancelled.
                            ARKDebugManager.showArkDebugInfo("Ad Status 已经结束了，还有" + trackings.size() + "个没有发送，"
										+ "total:" + totalLength + ",cur:" + curProcess);
							// j is decremented and incremented in each pass, so it stays 0 and the
							// loop takes the head until the list is empty.
							int j = 0;
							while(trackings.size()>0) {
								Tracking trackingNode = trackings.get(j);
								trackings.remove(j);
								j--;
								ProcessEventTrackingType eventTrackType = trackingNode.eventTrackingType;
								int parseInt;

								String offsetStr = trackingNode.offset;
								if (TextUtils.isEmpty(offsetStr)) {
									offsetStr = "-1";
								}
								parseInt = Integer.parseInt(offsetStr);
								adTrackingService.getSendUrlString(trackingNode.url, trackingNode.trackingDSPType, trackingType);
								
								ARKDebugManager.showArkDebugInfo(">>> EventTracking[" + incrementTrackings() + "]", "监测事件类型：" +
										eventTrackType.name() + ", 播放器当前时间 : " + curProcess + ", Offset : " + parseInt);
								j++;
							}
							if (timeTask != null) {
								timeTask.cancel();
							}
						}
						}
					} catch (Exception e) {
						// Any failure during a run, such as a null delegate after a stop, cancels
						// the task and drops the delegate so polling stops.
						ARKDebugManager.showArkErrorInfo("Ad Status 发送曝光监测出错", e);
						if(timeTask!=null){
							try {
								timeTask.cancel();
							} catch (Exception e1) {
								ARKDebugManager.showArkErrorInfo("Ad Status 取消定时器异常，可以忽略", e);
							}
							iAdPlayerService = null;
						}
					}

					long monitorEndTime = System.currentTimeMillis();//打印监测耗时
					ARKDebugManager.showArkDebugInfo("广告 " + _adInfo.sequence + "\t " + "监测耗时 - " +
							(monitorEndTime - monitorStartTime) + " 毫秒");//打印监测耗时
				}
			};
			flagCount = 0;
			timer.schedule(timeTask, 0, 1000);
		}
		ARKDebugManager.showArkDebugInfo("#############  EVENT TRACKING - END##################");
	}
	/**
	 * One running number for the debug logs of sent event trackings, shared by the timer task and
	 * the completion flush.
	 */
	private int counter = 0;

	/** computes and returns the next unique ID */
	private int incrementTrackings() {
		return ++counter;
	}

	/** computes current IDs */
	private int getTrackings() {
		return counter;
	}
	/**
	 * 广告加载完毕
	 */
	@Override
	public void onAdLoadComplete(int utime) {
		// utime is stored as the VAST download time on the ad data.
		if (_adInfo == null) {
			ARKDebugManager.showArkDebugInfo("Ad Status", "调用方法不正确，onAdLoadComplete");
		} else {
			_adInfo.vastInfo.downTime =  utime;
			ARKDebugManager.showArkDebugInfo("Ad Status", "Ad Load Complete. utime is " + utime);
		}
	}
	
	/**
	 * 广告停止
	 */
	@Override
	public void onAdStopped(String msg) {
		// Stop and skip both cancel polling and drop the delegate; pending trackings stay in the
		// list. The message goes to the configuration log only when it is non-empty.
		if(timeTask!=null){
			try {
				timeTask.cancel();
			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("取消定时器异常，可以忽略", e);
			}
			iAdPlayerService = null;
		}
		ARKDebugManager.showArkDebugInfo("Ad Status", "Ad Stopped");
		
		if(!TextUtils.isEmpty(msg)){
			ConfigurationUtil.getInstance().storeLogs(
					new StringBuffer("Ad Status::onAdStopped").append("#").append(msg).toString());
		}
	}
	
	/**
	 * 广告跳过
	 */
	@Override
	public void onAdSkipped(String msg) {
		if(timeTask!=null){
			try {
				timeTask.cancel();
			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("取消定时器异常，可以忽略", e);
			}
			iAdPlayerService = null;
		}
		ARKDebugManager.showArkDebugInfo("Ad Status", "Ad Skipped");
		
		if(!TextUtils.isEmpty(msg)){
			ConfigurationUtil.getInstance().storeLogs(
					new StringBuffer("Ad Status::onAdSkipped").append("#").append(msg).toString());
		}
	}
	
	@Override
	public void onAdPaused() {
		ARKDebugManager.showArkDebugInfo("Ad Status", "Ad Paused");
	}
	
	@Override
	public void onAdResumed() {
		ARKDebugManager.showArkDebugInfo("Ad Status", "Ad Resumed");
	}
	
	@Deprecated
	@Override
	public void onVideoPaused() {
	}
	
	@Deprecated
	@Override
	public void onVideoResumed() {
	}
	
	/**
	 * 下载vast素材失败
	 */
	@Override
	public void onAdLoadError() {
		new SendTrackingThread(_adInfo, _clientInfo).execute(new TrackingDataModel(
				TrackingType.DownloadError, UserLogErrorType.HAS_ERROR, _cuePointType, isOfflineAd, dspType));
		if(timeTask!=null){
			try {
				timeTask.cancel();
			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("取消定时器异常，可以忽略", e);
			}
			iAdPlayerService = null;
		}
		ARKDebugManager.showArkDebugInfo("Ad Status", "Ad Load Error");
	}
	
	/**
	 * 下载素材失败
	 */
	@Override
	public void onAdLoadError(List<CommonAdItem> errAdList) {
		// A null or empty list sends nothing.
		if (errAdList == null || errAdList.size() <= 0) {
			return;
		}
		// Each failed item uses its own ad data, client info, cue point type and combined error
		// code. The offline flag and DSP type come from this manager.
		for (CommonAdItem ad: errAdList) {
			AdData adData = ad.extraInfo.vastAdData;
			BaseClientInfo clientInfo = ad.extraInfo.clientInfo;
			String cuepoint_type = adData.cuepoint_type;
			new SendTrackingThread(adData, clientInfo).execute(new TrackingDataModel(
					TrackingType.DownloadError, UserLogErrorType.MATERIAL_ERROR, cuepoint_type, ad.combineErrorCode, isOfflineAd, dspType));
		}

	}
	
	@Override
	public void onAdClosed() {
		ARKDebugManager.showArkDebugInfo("Ad Status", "Ad Closed");
	}

	@Override
	public void onAdClicked() {
		new SendTrackingThread(_adInfo, _clientInfo).execute(new TrackingDataModel(
				TrackingType.ClickTracking, UserLogErrorType.NO_ERROR, _cuePointType, isOfflineAd, dspType));
		ARKDebugManager.showArkDebugInfo("Ad Status", "Ad Click");
	}

	/**
	 * 返回点击展示URL
	 */
	public String getClickUrl(){
                ARKDebugManager.showArkDebugInfo("Ad Status Manager -", "getClickUrl");
		// Needs commonAdItem, so only instances built from an ad item can answer.
		AdTrackingService adTrackingService = new AdTrackingService(this._adInfo, this._clientInfo);
			return adTrackingService.getClickThroughUrlString(commonAdItem.clickThrough);
	}

	/**
	 * Returns a new list, never null, which is empty when there is no ad data or no tracking
	 * events. Only the first creative is read: its Linear events if present, otherwise its
	 * NonLinearAds events. An event named firstQuartile, midpoint, thirdQuartile, progress, start
	 * or complete is kept. Its eventTrackingType is set from that name, which changes the shared
	 * Tracking object.
	 */
	private ArrayList<Tracking> getEventTrackingTicks(){
		ArrayList<Tracking> ticks = new ArrayList<Tracking>();
		ArrayList<Tracking> trackings;
		if(_adInfo==null){
			ARKDebugManager.showArkDebugInfo("Ad Status Manager", "getEventTrackingTicks - _adInfo == null");
			return ticks;
		}

		if(_adInfo.InLine.Creatives.get(0).Linear != null){
			trackings = _adInfo.InLine.Creatives.get(0).Linear.TrackingEvents;
		}else{
			trackings = _adInfo.InLine.Creatives.get(0).NonLinearAds.TrackingEvents;
		}

		if(trackings==null){
			ARKDebugManager.showArkDebugInfo("Ad Status Manager", "getEventTrackingTicks - trackings == null");
			return ticks;
		}

		for (int i = 0; i < trackings.size(); i++) {
			Tracking item = trackings.get(i);
				if(item.event.equals(ProcessEventTrackingType.firstQuartile.name())
						||item.event.equals(ProcessEventTrackingType.midpoint.name())
						||item.event.equals(ProcessEventTrackingType.thirdQuartile.name())
						||item.event.equals(ProcessEventTrackingType.progress.name())
						||item.event.equals(ProcessEventTrackingType.start.name())
						||item.event.equals(ProcessEventTrackingType.complete.name())) {
					item.eventTrackingType = ProcessEventTrackingType.valueOf(item.event);
					ticks.add(item);
				}
		}
		return ticks;
	}

	/**
	 * Decides whether a tracking fires at player time curProcess in milliseconds. curProcess/1000
	 * is integer division, so 14500 ms becomes 14.0. With a positive offset it fires when that
	 * second is within 2 of the offset, so offset 15 fires from 13 to 17. With a negative offset,
	 * such as the -1 from an empty string, it compares against length * rate; length 30 with rate
	 * 0.5 also fires from 13 to 17. An offset of 0, or a creative without Linear, never fires.
	 */
	private boolean tigerProcessEventTracking(int curProcess, float rate, int offset, int length){
		float curProcessTime = curProcess/1000;
		boolean isSendTiger = false;

		if(_adInfo == null){
			return isSendTiger;
		}

		//线性广告触发时机进行计算，非线性广告不作处理
		if(_adInfo.InLine.Creatives.get(0).Linear != null){
			//0%状态监测暂不处理
			if(curProcess == 0 && Float.compare(rate,0.0f)==0 && offset != -1){
				// Reached at time 0 with a zero rate and an offset other than -1, so such a
				// tracking never fires at the first poll.
				return isSendTiger;
			}
			if(offset > 0){
				//配置offset时检测时机为offset
				//2秒钟内的差别
				if(Math.abs(curProcessTime-offset)<=2){
					isSendTiger = true;
				}
			}else if(offset < 0){
				//检查时机为总播放时长的某一百分比处
				//2秒钟内的差别
				if(Math.abs(curProcessTime - length * rate)<=2){
					isSendTiger = true;
				}
			}
		}
		return isSendTiger;
	}

	@Override
	public void onAdBlock() {
		ConfigurationUtil.getInstance().storeLogs("Ad Status::onAdBlock");
	}

	@Override
	public void onAdEndBlock() {
		ConfigurationUtil.getInstance().storeLogs("Ad Status::onAdEndBlock");
	}
	
}
