/*
 * Builds and sends user-tracking report URLs for an ad SDK's dc endpoint. A service is created
 * either for a cue point with no ad data or for one AdData item. The constructor keeps the client
 * info, cast to whichever of its two shown subtypes it is, and decides isInline from whether the
 * first creative is linear. getDcTracking fills the caller's UserLogInfo in place, then
 * buildQueryParams turns its non-empty fields into pairs, and getQueryString appends those pairs
 * and the client's dynamic params to the dc domain. sendTracking runs that chain and passes the
 * result, with the log type name, to an AdTrackingService.
 */
package com.letv.adlib.model.services;

import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.IPlayerStatusDelegate;
import com.letv.adlib.model.ad.common.UserLogInfo;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.UserLogErrorType;
import com.letv.adlib.model.ad.types.UserLogType;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.utils.ConfigurationUtil;
import com.letv.adlib.model.video.BaseClientInfo;
import com.letv.adlib.model.video.CommonClientInfo;
import com.letv.adlib.model.video.MobileAppClientInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdUserTrackingService {

	/**
	 * Kept uncast so the AC branch can reach its adServiceListener whatever the subtype is.
	 */
	private BaseClientInfo clientInfo;
	/**
	 * Exactly one of these two casts is set when clientInfo is one of the two subtypes.
	 * getDcTracking reads the mobile one whenever the common one is null.
	 */
	private CommonClientInfo commonClientInfo;
	private MobileAppClientInfo mobileAppClientInfo;
	private CuePointType cuepointType;
	private AdData adData;
	private AdTrackingService adTrackingService;
	private boolean isInline;

	/**
	 * Read again in each constructor. isReportUrl does not use this copy and queries the
	 * configuration afresh.
	 */
	private String dcDomainString = ConfigurationUtil.getInstance().getDcDomain();

	/**
	 * Cue-point form with no ad data. getAdCount is 0, getOiid gives null, getOrderIndex gives
	 * "1", and isInline is false, so duration fields come out "0" or empty.
	 */
	public AdUserTrackingService(CuePointType cuepointType, BaseClientInfo clientInfo) {
		this.cuepointType = cuepointType;
		this.clientInfo = clientInfo;
		if (clientInfo instanceof CommonClientInfo) {
			this.commonClientInfo = (CommonClientInfo) clientInfo;
		} else if (clientInfo instanceof MobileAppClientInfo) {
			this.mobileAppClientInfo = (MobileAppClientInfo) clientInfo;
		}
		// The tracking sender gets no ad data in this form.
		adTrackingService = new AdTrackingService(null, clientInfo);
		this.isInline = false;
		dcDomainString = ConfigurationUtil.getInstance().getDcDomain();
	}

	public AdUserTrackingService(AdData adData, BaseClientInfo clientInfo) {
		this.adData = adData;
		this.clientInfo = clientInfo;
		if (clientInfo instanceof CommonClientInfo) {
			this.commonClientInfo = (CommonClientInfo) clientInfo;
		} else if (clientInfo instanceof MobileAppClientInfo) {
			this.mobileAppClientInfo = (MobileAppClientInfo) clientInfo;
		}
		adTrackingService = new AdTrackingService(adData, clientInfo);
		// True only when adData exists and its first creative has a Linear part. A non-null adData
		// must have at least one creative, or get(0) throws here.
		this.isInline = this.adData == null ? false : this.adData.InLine.Creatives.get(0).Linear != null ? true : false;
		dcDomainString = ConfigurationUtil.getInstance().getDcDomain();
	}

	/**
	 * 生成dc 上报链接
	 */
	public String getDcTracking(UserLogInfo logInfo) throws Exception {

		// Left null unless a client info branch supplies dynamic params. getQueryString then adds
		// none.
		Map<String, String> paramsMapper = null;

		UserLogType userLogType = logInfo.logType;
		// Default error code, which the Event and TrackError branches may replace with
		// combineErrCode.
		logInfo.err = logInfo.logErrType.value();
		// Number of ads in the VAST response, for example "3", or "0" when there is no adData.
		logInfo.ct = String.valueOf(getAdCount());

		if (commonClientInfo != null) {
			logInfo.cid = commonClientInfo.cid;
			logInfo.pid = commonClientInfo.pid;
			logInfo.vid = commonClientInfo.vid;
			logInfo.mmsid = commonClientInfo.mmsid;
			logInfo.ontime = getOnTime(commonClientInfo.playerStatusDelegate);
			paramsMapper = commonClientInfo.dynamicParams;
		} else {
			logInfo.cid = mobileAppClientInfo.cid;
			logInfo.pid = mobileAppClientInfo.pid;
			logInfo.mmsid = mobileAppClientInfo.mmsid;
			logInfo.ontime = getOnTime(mobileAppClientInfo.playerStatusDelegate);
			paramsMapper = mobileAppClientInfo.dynamicParams;
		}

		// Ad data's own cue point type takes precedence over the constructor's cuepointType.
		if (adData != null) {
			logInfo.atype = adData.cuepoint_type;
		} else if (cuepointType != null) {
			logInfo.atype = cuepointType.value();
		}

		// Empty becomes "0", and the Standard and Overlay enum values are rewritten to "13" and
		// "14". Any other value passes through unchanged.
		if (TextUtils.isEmpty(logInfo.atype)) {
			logInfo.atype = "0";
		}else if(logInfo.atype.equals(CuePointType.Standard.value())){
			logInfo.atype = "13";
		}else if(logInfo.atype.equals(CuePointType.Overlay.value())){
			logInfo.atype = "14";
		}

		// Sets act, durations, oiid and the outcome fields per log type. Types not listed here
		// only get the common fields above.
		switch (userLogType) {
		case ACSuccess:
		case ACFail:
			logInfo.act = "ac";
			logInfo.dur = getDurByUnderline(true);
			logInfo.dur_total = getDurTotal(true);
			logInfo.oiid = getOiid(true);

			// Ends up true only for the refusal reasons that keep it, from IS_VIP through
			// NO_POLICY apart from NEWUSER_24H_NO_AD. Only these produce a listener callback
			// below.
			Boolean isAdRequest = true;

			// ry is "0" unless the request succeeded without error. ia carries the coded reason,
			// e.g. IS_VIP gives "1" and DISABLED gives "10".
			logInfo.ry = "0";

			if (logInfo.logErrType == UserLogErrorType.NO_ERROR) {
				logInfo.ry = "1";
				logInfo.ia = "0";
				isAdRequest = false;
			} else if (logInfo.logErrType == UserLogErrorType.IS_VIP) {
				logInfo.ia = "1";
			} else if (logInfo.logErrType == UserLogErrorType.IS_BAIDU_VIP) {
				logInfo.ia = "2";
			} else if (logInfo.logErrType == UserLogErrorType.IS_FROM_PUSH) {
				logInfo.ia = "103";
			} else if (logInfo.logErrType == UserLogErrorType.IS_VIP_MOVIE) {
				logInfo.ia = "3";
			} else if (logInfo.logErrType == UserLogErrorType.DISABLED) {
				logInfo.ia = "10";
			} else if (logInfo.logErrType == UserLogErrorType.PORTRAIT_NO_PAUSE) {
				logInfo.ia = "100";
			} else if (logInfo.logErrType == UserLogErrorType.NEWUSER_24H_NO_AD) {
				logInfo.ia = "104";
				isAdRequest = false;
			} else if (logInfo.logErrType == UserLogErrorType.NO_POLICY) {
				logInfo.ia = "101";
			} else {
				logInfo.ia = "0";
				isAdRequest = false;
			}
			
			
			if(isAdRequest){//此类的请求才上报到广告管理中心
				if(!logInfo.ia.equals("0")){
					if(clientInfo!=null && clientInfo.adServiceListener!=null){
						// Listener receives the play id, vid, current time and a label such as
						// "AdReq(ia-101)" for NO_POLICY.
						clientInfo.adServiceListener.onAdDataReturn(clientInfo.getUserPlayVideoId(), clientInfo.getVid(), System.currentTimeMillis(),
								"AdReq(ia-"+logInfo.ia+")");
					}
				}
			}
			
			break;

		case EventStart:
		case EventEnd:
		case EventClicked:
			logInfo.act = "event";
			// Event logs report only this ad's duration and order item id, unlike the
			// underscore-joined lists used for AC.
			logInfo.dur = getDurByUnderline(false);
			logInfo.dur_total = getDurTotal(false);
			logInfo.oiid = getOiid(false);
			logInfo.id = userLogType.getUserLogAction();
			logInfo.ord = getOrderIndex();
			logInfo.ut = getUsedTime();

			// Creative URL comes from the first media file when inline, otherwise from the first
			// non-linear static resource. Any missing link in that chain throws, which is caught
			// and turned into "".
			try {
				logInfo.loc = isInline ? adData.InLine.Creatives.get(0).Linear.MediaFiles.get(0).fileURL : adData.InLine.Creatives.get(0).NonLinearAds.items
						.get(0).staticResource.url;
			} catch (Exception e) {
				logInfo.loc = "";
			}
			if (logInfo.loc == null)
				logInfo.loc = "";

			// matches() must consume the whole string, so the URL must end in the extension.
			// "a.png" gives bitmap, while "a.png?x=1" falls through to the default "video".
			if (logInfo.loc.matches(".*(mp4|letv|m3u8)")) {
				logInfo.ftype = "video";
			} else if (logInfo.loc.matches(".*(gif|jpg|jpeg|png|bmp)")) {
				logInfo.ftype = "bitmap";
			} else if (logInfo.loc.matches(".*(swf|flv)")) {
				logInfo.ftype = "flash";
			} else {
				logInfo.ftype = "video";
			}

			// On success the creative URL is cleared, so the loc param is dropped from the query.
			// On failure loc stays and combineErrCode, when present, overrides err.
			if (logInfo.logErrType == UserLogErrorType.NO_ERROR) {
				logInfo.ry = "1";
				logInfo.loc = "";
			} else {
				logInfo.ry = "0";
				if (!TextUtils.isEmpty(logInfo.combineErrCode)) {
					logInfo.err = logInfo.combineErrCode;
				}
			}

			break;
		case TrackError:
			// A failed-track report is skipped, returning "", when its URL is empty or is itself
			// on the dc domain.
			if (!isReportUrl(logInfo.loc)) {
				ARKDebugManager.showArkErrorInfo("监测失败的上报，不在白名单，"+logInfo.loc);
				return "";
			}

			logInfo.act = "traf";
			logInfo.dur = getDurByUnderline(false);
			logInfo.dur_total = getDurTotal(false);
			logInfo.oiid = getOiid(false);
			// This overload derives the action id from the id already on logInfo.
			logInfo.id = userLogType.getUserLogAction(logInfo.id);
			logInfo.ord = getOrderIndex();
			logInfo.ut = getUsedTime();

			// Kept local so that logInfo.loc still holds the failed tracking URL, while this
			// creative URL only chooses ftype.
			String loc = "";
			try {
				loc = isInline ? adData.InLine.Creatives.get(0).Linear.MediaFiles.get(0).fileURL : adData.InLine.Creatives.get(0).NonLinearAds.items
						.get(0).staticResource.url;
			} catch (Exception e) {
				loc = "";
			}
			if (loc == null)
				loc = "";

			if (loc.matches(".*(mp4|letv|m3u8)")) {
				logInfo.ftype = "video";
			} else if (loc.matches(".*(gif|jpg|jpeg|png|bmp)")) {
				logInfo.ftype = "bitmap";
			} else if (loc.matches(".*(swf|flv)")) {
				logInfo.ftype = "flash";
			} else if (loc.equals("avd")) {
				logInfo.ftype = "html";
			} else {
				logInfo.ftype = "video";
			}

			// Recomputes err from logErrType unless a combined error code was supplied.
			if (TextUtils.isEmpty(logInfo.combineErrCode)) {
				logInfo.err = logInfo.logErrType.value();
			} else {
				logInfo.err = logInfo.combineErrCode;
			}

			break;
		}

		String dcUrlString = "";

		// An encoding failure is logged and an empty URL returned. Other exceptions propagate to
		// the caller.
		try {
			dcUrlString = getQueryString(dcDomainString, logInfo, paramsMapper);
		} catch (UnsupportedEncodingException e) {
			ARKDebugManager.showArkErrorInfo("Tracking error",e);
		}

		return dcUrlString;
	}

	/*
	 * Builds the dc tracking URL and hands it to the tracking service.
	 */
	public void sendTracking(UserLogInfo logInfo) {
		String reqUrl;
		// Any exception from building or sending, including a null pointer from missing ad data,
		// is logged and swallowed, so nothing is sent for that log.
		try {
			reqUrl = getDcTracking(logInfo);
			adTrackingService.sendDcTracking(reqUrl, logInfo.logType.toString());
		} catch (Exception e) {
			ARKDebugManager.showArkErrorInfo("Tracking error",e);
		}
	}

	// 在目标地址后拼接上报参数及动态参数
	private String getQueryString(String targetUrl, UserLogInfo logInfo, Map<String, String> paramsMapper) throws UnsupportedEncodingException {

		StringBuilder sBuilder = new StringBuilder(targetUrl);

		ArrayList<NameValuePair> queryStringPairs = buildQueryParams(logInfo);

		// Pairs with empty or null values are skipped. Values are appended as given, since
		// buildQueryParams has already encoded the URL-valued fields.
		if (queryStringPairs.size() > 0) {
			for (int i = 0; i < queryStringPairs.size(); i++) {
				if (!TextUtils.isEmpty(queryStringPairs.get(i).getValue()))
					sBuilder.append(queryStringPairs.get(i).getName() + "=" + queryStringPairs.get(i).getValue() + "&");
			}
		}

		// Dynamic params are URL-encoded here, and keys with null or empty values are skipped. The
		// order of keys follows the map's iteration.
		if (paramsMapper != null) {
			for (String key : paramsMapper.keySet()) {
				String valueString = paramsMapper.get(key);
				if (valueString == null || TextUtils.isEmpty(valueString))
					continue;
				sBuilder.append(key + "=" + URLEncoder.encode(valueString, "UTF8") + "&");
			}
		}

		// Drops the final character, which is the trailing "&" left by the last appended pair.
		return sBuilder.substring(0, sBuilder.length() - 1);
	}

	/**
	 * Pairs are built in a fixed order. cur_url, ref and loc are URL-encoded, and every other
	 * value is taken as is.
	 */
	private ArrayList<NameValuePair> buildQueryParams(UserLogInfo logInfo) throws UnsupportedEncodingException {

		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();

		if (!TextUtils.isEmpty(logInfo.act))
			paramsArrayList.add(new BasicNameValuePair("act", logInfo.act));

		if (!TextUtils.isEmpty(logInfo.atype))
			paramsArrayList.add(new BasicNameValuePair("atype", logInfo.atype));

		if (!TextUtils.isEmpty(logInfo.ch))
			paramsArrayList.add(new BasicNameValuePair("ch", logInfo.ch));

		if (!TextUtils.isEmpty(logInfo.cid))
			paramsArrayList.add(new BasicNameValuePair("cid", logInfo.cid));

		if (!TextUtils.isEmpty(logInfo.ct))
			paramsArrayList.add(new BasicNameValuePair("ct", logInfo.ct));

		if (!TextUtils.isEmpty(logInfo.cur_url))
			paramsArrayList.add(new BasicNameValuePair("cur_url", URLEncoder.encode(logInfo.cur_url, "UTF-8")));

		if (!TextUtils.isEmpty(logInfo.dur))
			paramsArrayList.add(new BasicNameValuePair("dur", logInfo.dur));
		// err is always present, falling back to "0".
		if (!TextUtils.isEmpty(logInfo.err))
			paramsArrayList.add(new BasicNameValuePair("err", logInfo.err));
		else
			paramsArrayList.add(new BasicNameValuePair("err", "0"));
		if (!TextUtils.isEmpty(logInfo.ia))
			paramsArrayList.add(new BasicNameValuePair("ia", logInfo.ia));
		if (!TextUtils.isEmpty(logInfo.lc))
			paramsArrayList.add(new BasicNameValuePair("lc", logInfo.lc));
		if (!TextUtils.isEmpty(logInfo.mmsid))
			paramsArrayList.add(new BasicNameValuePair("mmsid", logInfo.mmsid));
		if (!TextUtils.isEmpty(logInfo.oiid))
			paramsArrayList.add(new BasicNameValuePair("oiid", logInfo.oiid));
		if (!TextUtils.isEmpty(logInfo.ontime))
			paramsArrayList.add(new BasicNameValuePair("ontime", logInfo.ontime));
		if (!TextUtils.isEmpty(logInfo.p1))
			paramsArrayList.add(new BasicNameValuePair("p1", logInfo.p1));
		if (!TextUtils.isEmpty(logInfo.p2))
			paramsArrayList.add(new BasicNameValuePair("p2", logInfo.p2));
		if (!TextUtils.isEmpty(logInfo.p3))
			paramsArrayList.add(new BasicNameValuePair("p3", logInfo.p3));
		if (!TextUtils.isEmpty(logInfo.pid))
			paramsArrayList.add(new BasicNameValuePair("pid", logInfo.pid));
		if (!TextUtils.isEmpty(logInfo.pv))
			paramsArrayList.add(new BasicNameValuePair("pv", logInfo.pv));
		if (!TextUtils.isEmpty(logInfo.py))
			paramsArrayList.add(new BasicNameValuePair("py", logInfo.py));
		if (!TextUtils.isEmpty(logInfo.ref))
			paramsArrayList.add(new BasicNameValuePair("ref", URLEncoder.encode(logInfo.ref, "UTF-8")));
		if (!TextUtils.isEmpty(logInfo.ry))
			paramsArrayList.add(new BasicNameValuePair("ry", logInfo.ry));
		if (!TextUtils.isEmpty(logInfo.ty))
			paramsArrayList.add(new BasicNameValuePair("ty", logInfo.ty));
		if (!TextUtils.isEmpty(logInfo.ut))
			paramsArrayList.add(new BasicNameValuePair("ut", logInfo.ut));
		if (!TextUtils.isEmpty(logInfo.uid))
			paramsArrayList.add(new BasicNameValuePair("uid", logInfo.uid));
		if (!TextUtils.isEmpty(logInfo.uuid))
			paramsArrayList.add(new BasicNameValuePair("uuid", logInfo.uuid));
		if (!TextUtils.isEmpty(logInfo.vid))
			paramsArrayList.add(new BasicNameValuePair("vid", logInfo.vid));
		if (!TextUtils.isEmpty(logInfo.vlen))
			paramsArrayList.add(new BasicNameValuePair("vlen", logInfo.vlen));

		if (!TextUtils.isEmpty(logInfo.loc))
			paramsArrayList.add(new BasicNameValuePair("loc", URLEncoder.encode(logInfo.loc, "UTF8")));
		if (!TextUtils.isEmpty(logInfo.ord))
			paramsArrayList.add(new BasicNameValuePair("ord", logInfo.ord));
		if (!TextUtils.isEmpty(logInfo.id))
			paramsArrayList.add(new BasicNameValuePair("id", logInfo.id));
		if (!TextUtils.isEmpty(logInfo.size))
			paramsArrayList.add(new BasicNameValuePair("size", logInfo.size));

		if (!TextUtils.isEmpty(logInfo.v))
			paramsArrayList.add(new BasicNameValuePair("v", logInfo.v));

		if (!TextUtils.isEmpty(logInfo.ftype))
			paramsArrayList.add(new BasicNameValuePair("ftype", logInfo.ftype));
		if (!TextUtils.isEmpty(logInfo.astatus))
			paramsArrayList.add(new BasicNameValuePair("astatus", logInfo.astatus));

		// aps, sys and ver are always added. An empty sys is later dropped by getQueryString's
		// empty check.
		paramsArrayList.add(new BasicNameValuePair("aps", ConfigurationUtil.getInstance().getAdSdkVer()));
		paramsArrayList.add(new BasicNameValuePair("sys", logInfo.sys));
		paramsArrayList.add(new BasicNameValuePair("ver", "2.0"));

		return paramsArrayList;
	}

	/*
	 * Returns the total duration of all ads, or the current ad's duration.
	 */
	public String getDurTotal(Boolean getTotal) {

		// Non-inline ads report "0". With getTotal false it returns the current ad's Duration
		// string unchanged.
		if (!isInline) {
			return "0";
		}

		if (!getTotal) {
			return adData.InLine.Creatives.get(0).Linear.Duration;
		}

		// Sums each ad's duration as an integer and skips any that fail to parse or to resolve.
		// Durations "15", "abc" and "30" give "45".
		int totalTime = 0;

		for (int i = 0; i < getAdCount(); i++) {
			try {
				totalTime += Integer.parseInt(adData.vastInfo.adDatas.get(i).InLine.Creatives.get(0).Linear.Duration);
			} catch (Exception e) {
			}
		}

		return String.valueOf(totalTime);
	}

	/**
	 * With getTotal true, joins every linear ad's duration with underscores, e.g. "15_30". With
	 * false it gives the current ad's duration, and non-inline ads give "".
	 */
	public String getDurByUnderline(Boolean getTotal) {
		String dur_str = "";

		if (!isInline) {
			return dur_str;
		}

		if (!getTotal) {
			return getDurTotal(getTotal);
		}

		for (int i = 0; i < getAdCount(); i++) {
			try {
				if (adData.vastInfo.adDatas.get(i).InLine.Creatives.get(0).Linear != null)
					dur_str += adData.vastInfo.adDatas.get(i).InLine.Creatives.get(0).Linear.Duration + "_";
			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("提取dur出错",e);
			}
		}
		// Removes the trailing "_" left by the loop. A string of length 1 or less is returned as
		// is.
		if (dur_str.length() > 1) {
			dur_str = dur_str.substring(0, dur_str.length() - 1);
		}

		return dur_str;
	}

	private int getAdCount() {
		// Counts the ads in the shared VAST info, which holds this ad and its siblings.
		return adData == null ? 0 : adData.vastInfo.adDatas.size();
	}

	private String getOiid(boolean needUnderline) {

		// No ad data gives null, so buildQueryParams omits oiid.
		if (adData == null)
			return null;

		// With needUnderline true, joins every non-null order item id with "_", e.g. "a_b".
		// Otherwise it returns only this ad's id.
		if (!needUnderline) {
			return adData.order_item_id;
		}

		String order_item_id = "";
		for (int i = 0; i < getAdCount(); i++) {
			try {
				if (adData.vastInfo.adDatas.get(i).order_item_id != null)
					order_item_id += adData.vastInfo.adDatas.get(i).order_item_id + "_";

			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("提取oiid出错",e);
			}
		}
		if (order_item_id.length() > 1) {
			order_item_id = order_item_id.substring(0, order_item_id.length() - 1);
		}

		return order_item_id;
	}

	/**
	 * 获得当前播放到的时间点
	 */
	private String getOnTime(IPlayerStatusDelegate playStatusDelegate) {
		// Player's current time as a string, or "" with no delegate, so ontime is left out of the
		// query.
		return playStatusDelegate == null ? "" : String.valueOf(playStatusDelegate.getVideoCurrentTime());
	}

	private String getOrderIndex() {
		// sequence is zero-based, so the first ad reports ord "1".
		return adData == null ? "1" : String.valueOf(adData.sequence + 1);
	}

	private boolean isReportUrl(String locUrl) {
		// Fetches the dc domain again from configuration instead of using the cached field.
		return !TextUtils.isEmpty(locUrl) && !locUrl.contains(ConfigurationUtil.getInstance().getDcDomain());
	}

	private String getUsedTime() {
		Long spentTime = 0L;
		try {
			// Milliseconds since the ad call time. Without adData the exception is logged and "0"
			// is returned.
			spentTime = System.currentTimeMillis() - adData.vastInfo.acTime;
		} catch (Exception e) {
			ARKDebugManager.showArkErrorInfo("转换时间失败",e);
		}

		return String.valueOf(spentTime);
	}
}
