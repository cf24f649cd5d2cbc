/*
 * Entry point for the app: sets configuration and debug flags, loads ark values from remote or
 * local config strings, and serves ad requests. getAdData resolves the cue point type and runs
 * getAdDataInternal, which drops requests with bad client info, ad-free users or in-player cue
 * points lacking a cached policy, then asks AppAdDataService with an AdDataService for the list.
 * For in-player cue points it reports the outcome through AdStatusManager. Errors are logged, sent
 * through ExceptionHandler, and yield null; third-party VAST data goes through AdDataXmlService.
 */
package com.letv.adlib.model.services;

import android.content.Context;

import com.letv.adlib.client.BroadcastType;
import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.AdRequestCache;
import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.managers.status.video.IVideoStatusInformer;
import com.letv.adlib.model.ad.common.AdInfo;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.UserLogErrorType;
import com.letv.adlib.model.ad.vast.VASTInfo;
import com.letv.adlib.model.exceptions.AdParamsException;
import com.letv.adlib.model.exceptions.ExceptionHandler;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.utils.AdReqUrlUtil;
import com.letv.adlib.model.utils.ConfigurationUtil;
import com.letv.adlib.model.video.BaseClientInfo;
import com.letv.adlib.model.video.MobileAppClientInfo;

import java.util.ArrayList;

/**
 * 业务逻辑层
 * */
public class CommonAdDataService {

	/**
	 * 获取ad数据以及相应的视频状态通知器.
	 * */
	public AdInfo getAdWithInformer(SimpleAdReqParams reqParams) {
		// 既获取广告又提供视频状态通知器
		AdInfo adInfo = new AdInfo();
		// Ads are fetched only for MobileAppClientInfo; for null params or any other client the
		// AdInfo is returned with no fields set here.
		if (reqParams != null && reqParams.clientInfo != null
				&& reqParams.clientInfo instanceof MobileAppClientInfo) { // 客户端集成传递
																			// SDK
			if (reqParams.disableAVD) {
				adInfo.informer = this
						.getAdVideoInformer(null);
			} else {
				adInfo.informer = this
						.getAdVideoInformer((MobileAppClientInfo) reqParams.clientInfo);
			}
			adInfo.adList = this.getAdData(reqParams);
		}
		return adInfo;
	}

	public static void putDebugLog(String log) {
		ConfigurationUtil.getInstance().storeLogs(log);
	}

	public ArrayList<CommonAdItem> getClockAdData() {
		// Reads the clock ads held in the shared AdRequestCache; no request is made.
		return AdRequestCache.Instance().getClockAd();
	}

	/**
	 * 请求广告并返回处理后的过滤结果
	 * */
	private ArrayList<CommonAdItem> getAdDataInternal(
			SimpleAdReqParams reqParam, CuePointType cuePointType) {
		ARKDebugManager.showArkDebugInfo("CommonAdDataService", "getAdDataInternal- reqParam != null ? " + (reqParam != null));

		ArrayList<CommonAdItem> result = null;
		try {

			// Decides whether outcomes are reported to AdStatusManager; cue points that are not
			// in-player get no status report.
			boolean isInPlayerAd = AdReqUrlUtil.isInPlayerAd(cuePointType);

			// Both client info and an app context are required; otherwise nothing is requested or
			// reported.
			if (reqParam.clientInfo == null
					|| reqParam.clientInfo.appContext == null) {
				ARKDebugManager.showArkDebugInfo("客户端传值不正确!clientinfo 为空，或者Context为空");
				ARKDebugManager.setNativeLog("客户端传值不正确!clientinfo 为空，或者Context为空");

				return null;
			}

			// VIP用户，关闭了广告直接返回
			if ((reqParam.clientInfo.isVIP || reqParam.clientInfo.isDisableAd || reqParam.clientInfo.isVipMovie)
					&& !reqParam.isSkipVIP) {
				// The block is skipped when isSkipVIP is set, e.g. isVIP true with isSkipVIP false
				// returns null, but with isSkipVIP true the request goes ahead.
				ARKDebugManager.showArkDebugInfo("NO_AD",
						"isVIP | isDisableAd | isVipMovie");

				if (isInPlayerAd) {
					// No ad item exists yet, so the status is built from the client info and the
					// cue point code derived from the params.
					AdStatusManager adstate = new AdStatusManager(reqParam.clientInfo,
							AdReqUrlUtil.getCpType(reqParam).value());
					adstate.OnAcComplete(UserLogErrorType.NO_AD);
				}
				return null;

			}

			ARKDebugManager.setNativeLog(reqParam);

			// 除了前贴外的其他请求需要先在缓存中获取相应策略
			if (isInPlayerAd
					&& cuePointType != CuePointType.PreRoll
					&& AdRequestCache.Instance()
							.getPolicy(cuePointType) == null) {

				// Repeats the policy check made in AppAdDataService so the missing policy is
				// reported as NO_POLICY before any request is built.
				AdStatusManager adstate = new AdStatusManager(reqParam.clientInfo,
						cuePointType.value());
				adstate.OnAcComplete(UserLogErrorType.NO_POLICY);
				return null;

			} else {

				// AdDataService is the BaseAdService used for the fetch and conversion into
				// CommonAdItem.
				AppAdDataService<CommonAdItem> adMainService = new AppAdDataService<CommonAdItem>();

				ArrayList<CommonAdItem> adInfo = adMainService.getAdData(
						reqParam, new AdDataService());
				// 广告数据不为空时记录广告状态
				if (adInfo != null && adInfo.size() > 0) {

					// Only the first item drives the success status and the offline flag.
					CommonAdItem commonAdItem = adInfo.get(0);
					ARKDebugManager
							.showArkDebugInfo("CommonAdDataService:：getAdDataInternal::new AdStatusManager");

					if (isInPlayerAd) {
						AdStatusManager adstate = new AdStatusManager(commonAdItem);
						adstate.OnAcComplete(UserLogErrorType.NO_ERROR);
					}
					adInfo.get(0).extraInfo.vastAdData.isOfflineAd = false; // 是否离下线视频。
					// Each PreRoll item stores its position in the whole list, e.g. PreRoll,
					// PreRoll gives indexes 0 and 1; items of other types keep their index.
					for (int i = 0; i < adInfo.size(); i++) {
						if (adInfo.get(i).getCuePointType() == CuePointType.PreRoll) {
							adInfo.get(i).index = i;  //保存是第几个前贴广告
						}
					}

					ARKDebugManager.showArkDebugInfo("CommonAdDataService::adInfo1 -"+adInfo.size());
				} else {

					if (isInPlayerAd) {

						// A null or empty result counts as the new-user case when the cache says
						// so, otherwise as plain NO_AD.
						if (AdRequestCache.Instance().isNewUserNoAd()) {
							AdStatusManager adstate = new AdStatusManager(reqParam.clientInfo,
									cuePointType.value());
							adstate.OnAcComplete(UserLogErrorType.NEWUSER_24H_NO_AD);
						} else {
							AdStatusManager adstate = new AdStatusManager(reqParam.clientInfo,
									cuePointType.value());
							adstate.OnAcComplete(UserLogErrorType.NO_AD);
						}
					}

				}
				// A null or empty list from the service is returned unchanged.
				result = adInfo;
				ARKDebugManager.showArkDebugInfo("CommonAdDataService::adInfo2 -"+(result == null ? 0 : result.size()));
				return result;
			}


		} catch (AdParamsException e) {
			ARKDebugManager.showArkDebugInfo("CommonAdDataService::AdParamsException", e.getMessage());
			// Parameter errors are sent without a cue point code; the general handler below adds
			// one.
			ExceptionHandler.sendErrorLog(e, reqParam.clientInfo);
			

		} catch (Exception e) {
			e.printStackTrace();
			ARKDebugManager.showArkDebugInfo("CommonAdDataService::Exception", e.getMessage());
			ExceptionHandler.sendErrorLog(e, reqParam.clientInfo, AdReqUrlUtil.getCpType(reqParam).value());
		} 

		// Reached only after one of the exceptions above was caught.
		return null;
	}

	/**
	 * 获取广告
	 * */
	public ArrayList<CommonAdItem> getAdData(final SimpleAdReqParams reqParam) {

		// The cue point type is resolved from the params before the internal call, which uses it
		// for the policy check and status reports.
		CuePointType cpType = AdReqUrlUtil.getCpType(reqParam);
		ArrayList<CommonAdItem> adInfo = getAdDataInternal(reqParam, cpType);
		
		return adInfo;

	}

	/**
	 * 视频状态通知器，当前不提供，返回 null
	 */
	public IVideoStatusInformer getAdVideoInformer(MobileAppClientInfo info) {
		return null;
	}

	public void initAd(Context context, BroadcastType broadcastType,
			boolean debug, boolean sLog) {
		
		// Steps run in order: broadcast type, debug flag, context, ark values, log flag, then the
		// ad master service; an exception stops the remaining steps and is only logged.
		try{
			ConfigurationUtil.getInstance().setBroadcastType(broadcastType);
			ConfigurationUtil.getInstance().isDebug = debug;
			ConfigurationUtil.getInstance().setContext(context);
			ConfigurationUtil.getInstance().initArkValues();
			ARKDebugManager.isShowDebugInfo = sLog;
			
			ARKDebugManager.setNativeLog("debug:"+debug+",sLog:"+sLog);
			
			//初始化广告管理器
			AdMasterService.Instance().initAdMasterService(context, ConfigurationUtil.getInstance().getAdMasterConfPath());
		}catch(Exception e){
			ARKDebugManager.showArkErrorInfo("初始化广告出错",e);
			
		}
			
	}

	public void initRemoteConfig(String remoteConfigStr) {
		
		ARKDebugManager.showArkDebugInfo("CommonAdDataService", "initRemoteConfig - config - "+remoteConfigStr);
		try{
			// Parse errors in the config string are logged and swallowed, so the caller gets no
			// signal of failure.
			ConfigurationUtil.getInstance().setArkValues(remoteConfigStr);
			ARKDebugManager.setNativeLog("remote config:"+remoteConfigStr);
		}catch(Exception e){
			ARKDebugManager.showArkErrorInfo("读取远程配置出错",e);
			
		}
		
	}

	public void initLocalConfig(String localConfigStr) {
		ARKDebugManager.showArkDebugInfo("CommonAdDataService", "initLocalConfig - config - "+localConfigStr);
		try{
			ConfigurationUtil.getInstance().setArkValues(localConfigStr);
			ARKDebugManager.setNativeLog("local config:"+localConfigStr);
		}catch(Exception e){
			ARKDebugManager.showArkErrorInfo("读取本地配置出错",e);
		}
		
	}

	/**
	 * 辅助开发人员，发送debug日志
	 * @param userPlayVideoId
	 */
	public static void sendDebugLog(final String userPlayVideoId) {
		try{
			// Logs are sent on a new thread so the caller does not block; the catch covers only
			// starting the thread, not errors inside sendLogs.
			Thread thread = new Thread(new Runnable() {	
				@Override
				public void run() {
					ConfigurationUtil.getInstance().sendLogs(userPlayVideoId);
				}
			});
			thread.start();
		}catch(Exception e){
			ARKDebugManager.showArkErrorInfo("发送调试日志出错", e);
		}
	}

	/**
	 * 获取第三方数据
	 * */
	public VASTInfo getThirdPartyAdData(String ct, String cp, BaseClientInfo clientInfo, String ark) {

		VASTInfo result = null;
		try {

			// The URL is built from ct, cp and the app context; any failure from here on is logged
			// and leaves the result null.
			String requestUrl = AdReqUrlUtil.generateReqUrl(ct, cp, clientInfo.appContext);
			ARKDebugManager.showArkDebugInfo("第三方数据请求地址为：" + requestUrl);
			AppAdDataService<VASTInfo> adMainService = new AppAdDataService<VASTInfo>();
			// AdDataXmlService is the BaseAdService whose third-party path parses the XML reply
			// into VASTInfo.
			result = adMainService.getThirdPartyAdData(requestUrl, ark, new AdDataXmlService());

		} catch (Exception e) {
			ARKDebugManager.showArkErrorInfo("获取第三方数据出错：", e);
		} 
		return result;
	}
}
