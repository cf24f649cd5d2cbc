/*
 * Builds tracking data for one ad and hands it to AdMasterService. buildArkModel gathers ad,
 * client and timing values into an ArkModel, which getSendUrlString and getClickThroughUrlString
 * pass to the SDK. The static combineUrl turns an ArkModel back into a tracking URL. It joins
 * sixteen of the model's keys into one comma-separated data string, computes a checksum over it
 * and URL-encodes it. Most helpers dereference the adData and clientInfo set by the two-argument
 * constructor.
 */
package com.letv.adlib.model.services;

import android.text.TextUtils;

import cn.com.pridevel.mobile.tracking.bean.ArkModel;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.types.TrackingType;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.ad.vast.ClickThrough;
import com.letv.adlib.model.ad.vast.TrackingDSPType;
import com.letv.adlib.model.request.TrackingReqArkInfo;
import com.letv.adlib.model.request.TrackingReqParam;
import com.letv.adlib.model.utils.AdReqUrlUtil;
import com.letv.adlib.model.utils.TrackingVerifyUtil;
import com.letv.adlib.model.video.BaseClientInfo;
import com.letv.adlib.model.video.CommonClientInfo;
import com.letv.adlib.model.video.MobileAppClientInfo;
import com.letv.adlib.tasks.SendHttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdTrackingService {

	private AdData adData = null;
	private boolean isInline = false;
	private BaseClientInfo clientInfo;

	public AdTrackingService() {

	}

	public AdTrackingService(AdData theAdData, BaseClientInfo info) {
		adData = theAdData;
		clientInfo = info;
		// isInline chooses the creative path that later lookups follow: the first creative's
		// Linear part, or else the first item of its NonLinearAds.
		if(clientInfo != null && adData != null)
			isInline = adData.InLine.Creatives.get(0).Linear != null;
		else
			isInline = false;
	}

	@Deprecated
	public void sendDcTracking(String url, String type) {
		if (!TextUtils.isEmpty(url)) {
			(new SendHttpRequest(this.adData, this.clientInfo)).execute(url, type);
		}
	}

	public String getClickThroughUrlString(String clickThroughUrl) {
		try {
		String sendUrl = clickThroughUrl;
		// An empty url falls back to the ad's own click-through. If the ad has none, null is
		// returned.
		if (TextUtils.isEmpty(clickThroughUrl)) {
			ClickThrough clk = null;
			if(isInline)
				clk = adData.InLine.Creatives.get(0).Linear.VideoClicks.clickThrough;
			else
				clk = adData.InLine.Creatives.get(0).NonLinearAds.items.get(0).NonLinearClickThrough;
			if (clk == null)
				return null;
			else
				sendUrl = clk.url;
		}
		return AdMasterService.Instance().getClickThrough(sendUrl, buildArkModel(TrackingType.ClickThrough.getValueString()));
		} catch (Exception ex){//不影响主流程
			ARKDebugManager.showArkErrorInfo("获取点击地址出错", ex);
		}
		return clickThroughUrl;
	}

	/**
	 * 获取发送的url
	 * Wrap sendTracking for Ark
	 *
	 * @param sendUrl
	 * @param dspType
	 * @param eventType tracking 的类型（点击或者展现）
	 */
	public String getSendUrlString(String sendUrl, TrackingDSPType dspType, String eventType) {
		// The exposure event is sent as a side effect and the url comes back unchanged.
		AdMasterService.Instance().sendTracking(sendUrl, dspType, buildArkModel(eventType));
		return sendUrl;
	}

	/**
	 * 创建ArkModel
	 *
	 */
	private ArkModel buildArkModel(String eventType) {
		// The key names are fixed strings that combineUrl reads back. LE_TS and LE_PLAY both take
		// getTrackingTimeStamp(0).
		ArkModel info = new ArkModel();
		AdData data = adData;
		info.typeString = eventType;
		info.arkKeyMap.put("LE_RT", eventType);
		info.arkKeyMap.put("ADID", adData.order_item_id);
		info.arkKeyMap.put("LE_IM", "1");
		// The same user id fills both MUID and LE_UID.
		info.arkKeyMap.put("MUID", clientInfo.getUserUniqueId());
		info.arkKeyMap.put("LE_UID", clientInfo.getUserUniqueId());
		info.arkKeyMap.put("LE_TS", getTrackingTimeStamp(0));
		info.arkKeyMap.put("LE_AREA", data.vastInfo.area_id);
		info.arkKeyMap.put("LE_PID", isInline ? data.InLine.Creatives.get(0).Linear.adzone_id
				:data.InLine.Creatives.get(0).NonLinearAds.items.get(0).adzone_id);
		String cid = "";
		// cid stays empty for any other client type.
		if(clientInfo instanceof  CommonClientInfo)
			cid = ((CommonClientInfo)clientInfo).getValue("pcode");
		else if (clientInfo  instanceof MobileAppClientInfo){
			cid = ((MobileAppClientInfo)clientInfo).dynamicParams.get("pcode");
		}
		info.arkKeyMap.put("LE_UUID", clientInfo.getUserPlayVideoId());
		info.arkKeyMap.put("MUDS", data.order_id);
		info.arkKeyMap.put("LE_ARK", data.vastInfo.arkId);
		info.arkKeyMap.put("LE_VID", clientInfo.vid);
		info.arkKeyMap.put("LE_AID", clientInfo.pid);
		info.arkKeyMap.put("LE_CID", clientInfo.cid);
		info.arkKeyMap.put("CID", cid);
		info.arkKeyMap.put("LE_LC", data.lc);
		info.arkKeyMap.put("LE_CT", data.cuepoint_type);
		info.arkKeyMap.put("LE_SID", AdReqUrlUtil.getStreamId(clientInfo));
		// Non-linear ads always report order 0.
		info.arkKeyMap.put("LE_ORD", data.isLinearAd ? String.valueOf(data.sequence) : "0");
		info.arkKeyMap.put("LE_PLAY", getTrackingTimeStamp(0));
		info.arkKeyMap.put("LE_OFFLINE", data.isOfflineAd ? "1" : "0");
		info.arkKeyMap.put("LE_VER", AdReqUrlUtil.getVersion(clientInfo));
		info.arkKeyMap.put("IP", adData.vastInfo.ip);

		// The creative id is optional. Any failure while reading it just leaves CRID out.
		try {
			info.arkKeyMap.put("CRID", data.InLine.Creatives.get(0).id);
		}catch (Exception ex) {}

		info.adData = data;
		info.clientInfo = clientInfo;
		return info;
	}

	/**
	 * Returns elapsed milliseconds as a string. It measures from startTime when that is non-zero,
	 * otherwise from vastInfo.clientTime. With no ad it returns "0".
	 */
	public String getTrackingCostTime(long startTime) {
		long nowTime = System.currentTimeMillis();
		String costStr = "0";
		if (adData == null)
			return costStr;

		long clientTime = adData.vastInfo.clientTime;
		if (startTime == 0) {
			costStr = String.valueOf(nowTime - clientTime);
		} else {
			costStr = String.valueOf(nowTime - startTime);
		}
		return costStr;
	}

	public String getTrackingTimeStamp(long startTime) {
		long nowTime = System.currentTimeMillis();
		long sTime = adData.vastInfo.clientTime;
		// With no start time, the server's stime in seconds is scaled to milliseconds. The time
		// elapsed since clientTime is then added, so the result follows the server clock.
		if (startTime == 0)
			startTime = Long.parseLong(adData.vastInfo.stime) * 1000;
		String res = String.valueOf(startTime + Math.abs(nowTime - sTime));
		// For a 13-digit millisecond value, keeping 10 digits matches dividing by 1000. For
		// example, 1234567890123 becomes 1234567890.
		if (!TextUtils.isEmpty(res) && res.length() > 10) {
			res = res.substring(0, 10);
		}
		return res;
	}

	/**
	 * 将ARK信息写入URL
	 */
	public static String combineUrl(String baseUrl, ArkModel info) {
		String urlString = baseUrl;
		// When info is null, the base URL is returned untouched.
		if (info != null) {
			TrackingReqParam param = new TrackingReqParam();
			param.trackingURL = baseUrl;
			TrackingReqArkInfo mArkInfo = new TrackingReqArkInfo();
			mArkInfo.rt = info.get("LE_RT");
			mArkInfo.oid = info.get("ADID");
			mArkInfo.im = info.get("LE_IM");
			mArkInfo.cuid = info.get("MUID");
			// t is in seconds, computed from the current time minus the static
			// ArkModel.lastCSTimeSpan offset.
			mArkInfo.t = String.valueOf((System.currentTimeMillis() - ArkModel.lastCSTimeSpan)/1000);
			// The values are positional, so reordering, adding or dropping a key changes what each
			// slot of the payload means.
			String data = info.get("LE_PID") + "," +
					info.get("LE_AREA") + "," +
					info.get("LE_ARK") + "," +
					info.get("LE_UUID") + "," +
					info.get("MUDS") + "," +
					info.get("LE_VID") + "," +
					info.get("LE_AID") + "," +
					info.get("LE_CID") + "," +
					info.get("LE_LC") + "," +
					info.get("LE_CT") + "," +
					info.get("CID") + "," +
					info.get("LE_SID") + "," +
					info.get("LE_ORD") + "," +
					info.get("LE_PLAY") + "," +
					info.get("LE_OFFLINE") + "," +
					info.get("LE_VER");
			mArkInfo.data = data;
			// The checksum is taken over the raw data before URL-encoding, so the encoding step
			// must stay after this line.
			String crc = TrackingVerifyUtil.genCRCStr(mArkInfo);
			mArkInfo.s = crc;
			try {
				mArkInfo.data = URLEncoder.encode(mArkInfo.data, "utf-8");
			} catch (UnsupportedEncodingException e) {
				ARKDebugManager.showArkErrorInfo("Tracking error", e);
				// An encoding failure returns an empty string instead of the base URL.
				return "";
			} catch (Exception ex) {
				ARKDebugManager.showArkErrorInfo("Tracking error", ex);
				return "";
			}
			param.arkInfo = mArkInfo;

			urlString = AdReqUrlUtil.prepareTrackingUrl(param);
		}
		return urlString;
	}
}
