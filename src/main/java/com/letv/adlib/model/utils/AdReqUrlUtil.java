/*
 * Static helpers that build ad request and tracking URLs and classify ad requests. The URL
 * builders append query pairs: HSP requests get device identifiers and the cached IP, and tracking
 * URLs get ARK fields through connectURLAndParams. The classifiers map a request's device type,
 * app type and zone string to a CuePointType, a policy or an in-player flag. Other helpers read
 * the version and stream id out of client info.
 */
package com.letv.adlib.model.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.letv.adlib.apps.types.LetvAppsType;
import com.letv.adlib.client.BroadcastType;
import com.letv.adlib.devices.types.DeviceType;
import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.AdRequestCache;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.LetvVideoAdZoneType;
import com.letv.adlib.model.ad.types.PolicyType;
import com.letv.adlib.model.ad.types.TVAdZoneType;
import com.letv.adlib.model.request.AdReqParam;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.request.TrackingReqArkInfo;
import com.letv.adlib.model.request.TrackingReqParam;
import com.letv.adlib.model.video.BaseClientInfo;
import com.letv.adlib.model.video.CommonClientInfo;
import com.letv.adlib.model.video.MobileAppClientInfo;

public class AdReqUrlUtil
{

	/**
	 * 获取地址的元素值
	 * @param addr
	 * @param key
	 * @return value
	 */
	public static String getQuery(String addr, String key) {
		// Returns null when the key is absent or parsing throws, and the error goes to the debug
		// manager instead of the caller.
		String result = null;
		try {
			Uri url = Uri.parse(addr);
			result = url.getQueryParameter(key);
		} catch (Exception e) {
			ARKDebugManager.showArkErrorInfo("获取地址出错", e);
		}
		return result;
	}
	
	/**
	 * 生成请求地址
	 * @param reqParam
	 * @return directUrl
	 */
	public static String generateReqUrl(AdReqParam reqParam) {
		String directUrl = reqParam.toString();
		return directUrl;
	}
	
	/**
	 * 生成请求地址
	 * @param adSource
	 * 				hpg - HSP广告
	 * 				其他 - 直接请求
	 * @return directUrl
	 */
	public static String generateReqUrl(String adSource, String directUrl, Context context)
	{
		// Only the exact source "hpg" changes the URL, and any other source returns directUrl
		// unchanged. A null adSource throws here.
		if (adSource.equals("hpg")) {
			directUrl = buildHSPReqParams(directUrl, context);
		}
		
		return directUrl;
	}
	
	/**
	 * 对HSP 广告，拼接参数
	 * @param directUrl - 原来请求地址
	 * @return directUrl - HSP的地址准备
	 */
	private static String buildHSPReqParams(String directUrl, Context context) {
		// ANDROIDID, IMEI, MAC
		String convert2 = "0";
		// Each identifier is read from the DevicesMapper cache first. It falls back to querying
		// the device through DeviceInfoUtils when the cached value is null or empty.
		String dankAndroidId = DeviceInfoUtils.DevicesMapper.get("ANDROIDID");
		if (TextUtils.isEmpty(dankAndroidId)) {
			dankAndroidId = DeviceInfoUtils.getAndroidId(context);
		}
		String imei = DeviceInfoUtils.DevicesMapper.get("IMEI");
		if (TextUtils.isEmpty(imei)) {
			imei = DeviceInfoUtils.getImei(context);
		}
		String macAdress = DeviceInfoUtils.DevicesMapper.get("MAC");
		if (TextUtils.isEmpty(macAdress)) {
			macAdress = DeviceInfoUtils.getMacAddress(context);
		}
		
		// Keeps a single separator before the new pairs: "a?x=1" becomes "a?x=1&m1=...", while
		// "a?x=1&" gets no extra '&'.
		int _indexOfAnd = directUrl.lastIndexOf("&");
		if (_indexOfAnd != directUrl.length() -1) {
			directUrl = directUrl + "&";
		}
		// m_os always carries the fixed convert2 value, and all values are concatenated as they
		// are.
		directUrl  += "m1=" + dankAndroidId + "&m2=" + imei + "&m7=" + macAdress + "&m_os=" + convert2 + "&m_ip=" + AdRequestCache.Instance().getIP();
		
		return directUrl;
	}
	
	/**
	 * 拼接URL 和 参数
	 * @param url
	 * @param params
	 * @return url
	 */
	
	public static String connectURLAndParams(String url, String params) {
		// urlStrLength is measured before any '?' is added. With no '?', "a" becomes "a?p"; with
		// '?' last, "a?" becomes "a?p"; otherwise "a?x=1" becomes "a?x=1&p".
		int urlStrLength = url.length() - 1;
		int questionMarkIndex = url.indexOf("?");
		if (questionMarkIndex == -1) {
			url += "?";
		}
		if (questionMarkIndex == -1 || questionMarkIndex == urlStrLength) {
			url += params;
		} else {
			url += "&" + params;
		}
		return url;
	}
	
	/**
	 * 准备跟踪参数
	 * @param trackingParam
	 * @return string argument
	 */
	
	public static String prepareTrackingUrl(TrackingReqParam trackingParam) {
		TrackingReqArkInfo reqInfo = trackingParam.arkInfo;
		String url = trackingParam.trackingURL;
		
		if (reqInfo != null) {
			// Forces cuid to exactly 32 characters and writes the result back into arkInfo. Null
			// or empty becomes 32 '0' characters, longer values keep their first 32, and shorter
			// ones are right-padded, so a 20-character cuid gets 12 zeros.
			String compensateString = "00000000000000000000000000000000";
			if (TextUtils.isEmpty(reqInfo.cuid)) {
				reqInfo.cuid = compensateString;
			} else {
				int cuidStrLength = reqInfo.cuid.length();
				if (cuidStrLength > 32) {
					reqInfo.cuid = reqInfo.cuid.substring(0, 32);
				} else {
					reqInfo.cuid += compensateString.substring(0, 32 - cuidStrLength);
				}
			}
			
			String httpParams = "rt=" + reqInfo.rt + "&" + "oid=" + reqInfo.oid + "&im=" + reqInfo.im + "&" +
								"cuid=" + reqInfo.cuid + "&" + "t=" + reqInfo.t + "&" + "data=" + reqInfo.data + "&s=" + reqInfo.s;
			
			// Without arkInfo, the tracking URL is returned untouched.
			url = AdReqUrlUtil.connectURLAndParams(url, httpParams);
		}
		return url;
	}
	
	/**
	 * 获取广告类型
	 * @param simpleParams
	 * @return cpType
	 */
	public static CuePointType getCpType(SimpleAdReqParams simpleParams) {
		// Stays null when the device type is unknown or no rule matches.
		CuePointType cpType = null;
		
		LetvAppsType appType = null;
		String deviceType = null;
		if (simpleParams.clientInfo != null) {
			appType = simpleParams.clientInfo.appType;
			deviceType = simpleParams.clientInfo.deviceType;
		}
		String azType = simpleParams.azType;
		
		// A null clientInfo also leaves deviceType null and so ends here. Past this point, appType
		// and azType must be non-null.
		if (deviceType == null) {
			return cpType;
		} else if (deviceType.equals(DeviceType.TV.value()) || 
				deviceType.equals(DeviceType.LETV.value()) ||
				deviceType.equals(DeviceType.LETV_TV.value()) ||
				deviceType.equals(DeviceType.LETV_BOX.value())) {

			// For TV-family devices, LETV_VIDEO maps every zone other than preroll, pause and
			// overlay to Page. LIVING maps only overlay, and other apps get null.
			if (appType.equals(LetvAppsType.LETV_VIDEO)) {
				if (azType.equals(LetvVideoAdZoneType.PREROLL.value())) {
					cpType = CuePointType.PreRoll;
				} else if (azType.equals(LetvVideoAdZoneType.PAUSE.value())) {
					cpType = CuePointType.Pause;
				} else if (azType.equals(LetvVideoAdZoneType.OVERLAY.value())) {
					cpType = CuePointType.Overlay;
				} else {
					cpType = CuePointType.Page;
				}
			} else if (appType.equals(LetvAppsType.LIVING)) {
				if (azType.equals(LetvVideoAdZoneType.OVERLAY.value())) {
					cpType = CuePointType.Overlay;
				}
			}
		} else if (deviceType.equals("mobile")) {
			if (appType.equals(LetvAppsType.LETV_VIDEO) || appType.equals(LetvAppsType.LETV_SPORT)) {
				if (azType.equals(LetvVideoAdZoneType.FOCUS.value()) ||
					azType.equals(LetvVideoAdZoneType.BANNER.value()) ||
					azType.equals(LetvVideoAdZoneType.SPLASH_SCREEN.value()) ||
					azType.equals(LetvVideoAdZoneType.ALERT.value()) || 
					azType.equals(LetvVideoAdZoneType.KEYWORD.value())) {
					cpType = CuePointType.Page;
				} else if (azType.equals(LetvVideoAdZoneType.PREROLL.value())) {
					cpType = CuePointType.PreRoll;
				} else if (azType.equals(LetvVideoAdZoneType.PAUSE.value())) {
					cpType = CuePointType.Pause;
				} else if (azType.equals(LetvVideoAdZoneType.OVERLAY.value())) {
					cpType = CuePointType.Overlay;
				}
			}
		} else {
			// For any other device type, only the TV poster zone is classified.
			if (azType.equals(TVAdZoneType.POSTER.value())) {
				cpType = CuePointType.Page;
			}
		}
		return cpType;
	}
	
	/**
	 * 获取对应产品线的版本号
	 * @return version String
	 */
	public static String getVersion(SimpleAdReqParams simpleParams) {
		return getVersion(simpleParams.clientInfo);
	}
	
	/**
	 * 获取对应产品线的版本号
	 * @return version String
	 */
	public static String getVersion(BaseClientInfo clientInfo) {
		// Stays empty for null client info, for client types other than the two handled, and when
		// reading the version throws.
		String version = "";
		if (clientInfo != null) {
			try { 
				if (clientInfo instanceof CommonClientInfo) {
					CommonClientInfo commonClientInfo = (CommonClientInfo)clientInfo;	
					// The prefix follows the configured broadcast type: "TV_2_" for CIBN, "TV_4_"
					// for GENERAL and "TV_" otherwise, followed by the pv value.
					if(BroadcastType.CIBN == ConfigurationUtil.getInstance().getBroadcastType()){
						version = "TV_2_" + commonClientInfo.getValue("pv");
					}else if(BroadcastType.GENERAL == ConfigurationUtil.getInstance().getBroadcastType()){
						version = "TV_4_" + commonClientInfo.getValue("pv");
					}else{
						version = "TV_" + commonClientInfo.getValue("pv");
					}	
				} else if (clientInfo instanceof MobileAppClientInfo) {
					MobileAppClientInfo mobileClientInfo = (MobileAppClientInfo)clientInfo;
					String typeVersion = "";
					// LETV_VIDEO gives "android_<pv>", and other apps give "android_<app
					// value>_<pv>". A missing pv is appended as the text "null".
					if (LetvAppsType.LETV_VIDEO != mobileClientInfo.appType) {
						typeVersion = mobileClientInfo.appType.value() + "_";
					}
					version = "android_" + typeVersion + (String)mobileClientInfo.dynamicParams.get("pv");
				}
			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("获取版本号出错", e);
			}
		}
		
		return version;
	}
	
	
	/**
	 * 获取 PolicyType对象：前贴片广告为 Need，其余为 NoNeed
	 * @param simpleAdReqParams
	 * @return poilcyType 策略类型
	 */
	
	public static PolicyType getPolicyType(SimpleAdReqParams simpleAdReqParams) {
		// Throws on a null azType, unlike isInPlayerAd(String), which returns false for null.
		return simpleAdReqParams.azType.equals(LetvVideoAdZoneType.PREROLL.value()) ?
				PolicyType.Need : PolicyType.NoNeed;
	}
	
	/**
	 * 判断使用run-time的广告
	 * @param string azType
	 * @return boolean
	 */
	public static boolean isInPlayerAd(String azType) {
		if (azType != null && 
				(azType.equals(LetvVideoAdZoneType.PREROLL.value()) ||
				 azType.equals(LetvVideoAdZoneType.PAUSE.value()) ||
				 azType.equals(LetvVideoAdZoneType.OVERLAY.value()))) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 判断使用run-time的广告
	 * @param CuePointType
	 * @return boolean
	 */
	public static boolean isInPlayerAd(CuePointType ct) {
		int ctValue = ct.valueInt();
		return isInPlayerAd(ctValue);
	}
	
	/**
	 * 判断 CuePointType 数值是否为播放器内广告
	 * @param ct
	 * @return boolean
	 */
	public static boolean isInPlayerAd(int ct) {
		// Logs every call through the debug manager before comparing.
		ARKDebugManager.showArkDebugInfo("AdReqUrlUtil", "isInplayerAd - ct - " + String.valueOf(ct));
		if (ct == CuePointType.PreRoll.valueInt() || ct == CuePointType.Pause.valueInt() || ct == CuePointType.Overlay.valueInt()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取StreamId
	 * @param clientInfo
	 * @return streamId
	 */
	public static String getStreamId(BaseClientInfo clientInfo) {
		String streamId = "";
		// The stream_id query parameter of streamURL takes precedence, and the streamId field is
		// the fallback. A null field yields "", and clientInfo itself must be non-null.
		if (TextUtils.isEmpty(clientInfo.streamURL) ) {
			streamId = (clientInfo.streamId == null ? "" : clientInfo.streamId);
		} else {
			String _streamId = AdReqUrlUtil.getQuery(clientInfo.streamURL, "stream_id");
			if(TextUtils.isEmpty(_streamId) ){
				streamId = (clientInfo.streamId == null ? "" : clientInfo.streamId);
			}else{
				streamId = _streamId;
			}
			
		}
		return streamId;
	}
	
}
