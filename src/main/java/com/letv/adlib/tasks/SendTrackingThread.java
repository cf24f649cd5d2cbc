/*
 * Sends ad tracking pings and user log records on a background thread, one event per thread. The
 * constructor captures the ad data and client info and builds the tracking service. execute then
 * stores the TrackingDataModel and starts the thread, so run reads a model that is set before it
 * begins. run picks the URLs for the event type from the ad data and passes each to
 * AdTrackingService. For cue types that AdReqUrlUtil counts as in-player, it also fills a
 * UserLogInfo and hands it to AdUserTrackingService.
 */
package com.letv.adlib.tasks;

import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.TrackingDataModel;
import com.letv.adlib.model.ad.common.UserLogInfo;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.TrackingType;
import com.letv.adlib.model.ad.types.UserLogErrorType;
import com.letv.adlib.model.ad.types.UserLogType;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.ad.vast.ClickTracking;
import com.letv.adlib.model.ad.vast.Impression;
import com.letv.adlib.model.ad.vast.Tracking;
import com.letv.adlib.model.services.AdTrackingService;
import com.letv.adlib.model.services.AdUserTrackingService;
import com.letv.adlib.model.utils.AdReqUrlUtil;
import com.letv.adlib.model.video.BaseClientInfo;

import java.util.ArrayList;

public class SendTrackingThread extends Thread {
	private AdTrackingService adTrackingService;
	private AdData adData;
	private BaseClientInfo clientInfo;
	/**
	 * Set only by execute; run reads its trackingType, userLogErrorType, cuePointType, isOffline,
	 * dspType and errorCode.
	 */
	TrackingDataModel typeModel;
	/**
	 * True when the first creative has a Linear part, which makes click and complete URLs come
	 * from the linear ad rather than the non-linear ads; null ad data makes it false.
	 */
	private boolean isInline;

	public SendTrackingThread(AdData adData, BaseClientInfo clientInfo) {
		super();
		this.adData = adData;
		this.clientInfo = clientInfo;
		if (this.adData == null) { 
			isInline = false; 
		} else {
			isInline = this.adData.InLine.Creatives.get(0).Linear != null;
		}
		// Built even when adData is null; the ACComplete and DownloadError branches do not read
		// adData.
		adTrackingService = new AdTrackingService(adData, clientInfo);

	}

	@Override
	public void run() {
		try {
			TrackingType type = typeModel.trackingType;
			UserLogErrorType err = typeModel.userLogErrorType;
			String atype = typeModel.cuePointType;
			// With ad data the user-log service is tied to the ad; otherwise it is tied to the cue
			// point parsed from cuePointType, e.g. "1" gives CuePointType.valueOf(1), and a
			// non-numeric value throws into the outer catch.
			AdUserTrackingService adUserTracking = null;
			if (adData != null) {
				adUserTracking = new AdUserTrackingService(adData, clientInfo);
			} else {
				if (typeModel != null) {
					adUserTracking = new AdUserTrackingService(
							CuePointType.valueOf(Integer
									.parseInt(typeModel.cuePointType)),
							clientInfo);
				}
			}

			UserLogInfo logInfo = new UserLogInfo();
			// astatus is "1" for offline events and "0" otherwise; sys carries the numeric DSP
			// type.
			logInfo.astatus = typeModel.isOffline ? "1" : "0";
			logInfo.sys = String.valueOf(typeModel.dspType.value());

			switch (type) {
			case Impression:

				ArrayList<Impression> impressArrayList = adData.InLine.impressions;
				for (int i = 0; i < impressArrayList.size(); i++) {
					// Each impression URL is sent with its own type tag plus the event's value
					// string.
					adTrackingService.getSendUrlString(
							impressArrayList.get(i).url,
							impressArrayList.get(i).type,
							type.getValueString());
				}
				logInfo.atype = atype;
				// Stays -1 when atype is not a number, so the parse failure is only logged and
				// isInPlayerAd decides with -1.
				int typeInt = -1;
				try {
					typeInt = Integer.parseInt(atype);
				} catch (NumberFormatException e) {
					ARKDebugManager.showArkErrorInfo("atype转换失败", e);
				}
				// The user log is sent only for in-player cue types; the pings above go out for
				// every type.
				if (AdReqUrlUtil.isInPlayerAd(typeInt)) {
					logInfo.logType = UserLogType.EventStart;
					logInfo.logErrType = UserLogErrorType.NO_ERROR;
					logInfo.ut = adTrackingService
							.getTrackingCostTime(adData.vastInfo.acTime);
					if (adUserTracking != null)
						adUserTracking.sendTracking(logInfo);
				}

				break;
			case ClickTracking:
			// ClickThrough falls through to the ClickTracking case, so both send the same
			// click-tracking URLs and the same EventClicked log.
			case ClickThrough:

				ArrayList<ClickTracking> sendUrlArrayList;
				if (isInline) {
					sendUrlArrayList = adData.InLine.Creatives.get(0).Linear.VideoClicks.clickTrackings;
				} else {
					// Non-linear creatives use only the first item's click trackings.
					sendUrlArrayList = adData.InLine.Creatives.get(0).NonLinearAds.items
							.get(0).clickTrackings;
				}
				for (int i = 0; i < sendUrlArrayList.size(); i++) {
					adTrackingService.getSendUrlString(
							sendUrlArrayList.get(i).url,
							sendUrlArrayList.get(i).trackingDSPType,
							type.getValueString());
				}
				logInfo.atype = atype;
				typeInt = -1;
				try {
					typeInt = Integer.parseInt(atype);
				} catch (NumberFormatException e) {
					ARKDebugManager.showArkErrorInfo("atype转换失败", e);
				}
				if (AdReqUrlUtil.isInPlayerAd(typeInt)) {
					logInfo.logType = UserLogType.EventClicked;
					logInfo.logErrType = err;
					// Click and complete logs report the ad's downTime as ut, not a value from
					// getTrackingCostTime.
					logInfo.ut = String.valueOf(adData.vastInfo.downTime);
					if (adUserTracking != null)
						adUserTracking.sendTracking(logInfo);
				}

				break;
			case Complete:

				ArrayList<Tracking> eventTrackings;
				if (isInline) {
					eventTrackings = adData.InLine.Creatives.get(0).Linear.TrackingEvents;
				} else {
					eventTrackings = adData.InLine.Creatives.get(0).NonLinearAds.TrackingEvents;

				}
				// A missing event list becomes an empty one, so the loop sends nothing instead of
				// failing.
				if (eventTrackings == null) {
					eventTrackings = new ArrayList<Tracking>();
				}
				for (int i = 0; i < eventTrackings.size(); i++) {
					// Only events named "complete" are sent, and they are tagged as EventTracking,
					// not Complete.
					if ("complete".equals(eventTrackings.get(i).event)) {
						adTrackingService.getSendUrlString(
								eventTrackings.get(i).url,
								eventTrackings.get(i).trackingDSPType,
								TrackingType.EventTracking.getValueString());
					}
				}
				logInfo.atype = atype;
				typeInt = -1;
				try {
					typeInt = Integer.parseInt(atype);
				} catch (NumberFormatException e) {
					ARKDebugManager.showArkErrorInfo("atype转换失败", e);
				}
				if (AdReqUrlUtil.isInPlayerAd(typeInt)) {
					logInfo.logType = UserLogType.EventEnd;
					logInfo.logErrType = err;
					logInfo.ut = String.valueOf(adData.vastInfo.downTime);
					if (adUserTracking != null)
						adUserTracking.sendTracking(logInfo);
				}

				break;
			case ACComplete:
				logInfo.atype = atype;
				typeInt = -1;
				try {
					typeInt = Integer.parseInt(atype);
				} catch (NumberFormatException e) {
					ARKDebugManager.showArkErrorInfo("atype转换失败", e);
				}
				if (AdReqUrlUtil.isInPlayerAd(typeInt)) {

					logInfo.logErrType = err;
					// An empty error value logs ACSuccess; any non-empty value logs ACFail with
					// that error.
					if (TextUtils.isEmpty(err.value())) {
						logInfo.logType = UserLogType.ACSuccess;
					} else {
						logInfo.logType = UserLogType.ACFail;
					}
					logInfo.ut = adTrackingService.getTrackingCostTime(0);
					// For NO_AD, the first client flag that is true, checked in the order VIP, VIP
					// movie, disabled ads, from push, replaces the error with that reason and sets
					// ut to "0"; e.g. a VIP user who also came from push logs IS_VIP.
					if (err == UserLogErrorType.NO_AD) {
						if(clientInfo.isVIP){
							logInfo.logErrType = UserLogErrorType.IS_VIP;
							logInfo.ut = "0";
						}else if(clientInfo.isVipMovie){
							logInfo.logErrType = UserLogErrorType.IS_VIP_MOVIE;
							logInfo.ut = "0";
						}else if(clientInfo.isDisableAd){
							logInfo.logErrType = UserLogErrorType.DISABLED;
							logInfo.ut = "0";
						}else if(clientInfo.isFromPush){
							logInfo.logErrType = UserLogErrorType.IS_FROM_PUSH;
							logInfo.ut = "0";
						}
					
					}
					if (adUserTracking != null)
						adUserTracking.sendTracking(logInfo);
				}

				break;
			case DownloadError:
				logInfo.atype = atype;
				typeInt = -1;
				try {
					typeInt = Integer.parseInt(atype);
				} catch (NumberFormatException e) {
					ARKDebugManager.showArkErrorInfo("atype转换失败", e);
				}
				if (AdReqUrlUtil.isInPlayerAd(typeInt)) {
					// Download errors are logged as EventStart with the model's combined error
					// code and ut "0".
					logInfo.logType = UserLogType.EventStart;
					logInfo.logErrType = err;
					logInfo.combineErrCode = typeModel.errorCode;
					logInfo.ut = "0";
					if (adUserTracking != null)
						adUserTracking.sendTracking(logInfo);
				}

				break;
			default:

				break;
			}
		} catch (Exception e) {
			ARKDebugManager.showArkErrorInfo("发送监测异常", e);
		}
	}

	/**
	 * Each instance can run only once: a second call to start throws IllegalThreadStateException,
	 * so each event needs a new SendTrackingThread.
	 */
	public void execute(TrackingDataModel model) {
		typeModel = model;
		this.start();
	}

}
