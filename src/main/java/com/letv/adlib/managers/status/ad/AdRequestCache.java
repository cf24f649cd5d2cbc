/*
 * Lazily created, process-wide holder of the latest ad request state: the policy data used for
 * cue-point lookups, cached clock ads, the last request params, the client IP and a no-ad flag
 * derived from a VAST code. A policy and request params must be cached first. Until then, policy
 * lookups return null and triggerGetClockAd does nothing. Lookups delegate to PolicyData.
 */
package com.letv.adlib.managers.status.ad;

import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.types.AdParameterType;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.LetvVideoAdZoneType;
import com.letv.adlib.model.ad.vast.PolicyCuePoint;
import com.letv.adlib.model.ad.vast.PolicyData;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.utils.ConfigurationUtil;
import com.letv.adlib.tasks.GetClockAdDataTask;

import java.util.ArrayList;
import java.util.List;

public class AdRequestCache {
	private static AdRequestCache _instance = null;
	
	
	private PolicyData policy;
	private ArrayList<CommonAdItem> _adList = null;
	private SimpleAdReqParams _reqParam = null;
	private String _ip;


	private boolean isNewUser = false; //是否是新用户 广告无法投送的情况 ；

	private AdRequestCache() {
		
	}
	
	public static AdRequestCache Instance() {
		if (_instance == null) {
			_instance = new AdRequestCache();
		}
		
		return _instance;
	}
	
	
	
	public void cacheClockAd(ArrayList<CommonAdItem> adList) {
		_adList = adList;
	}
	
	public ArrayList<CommonAdItem> getClockAd() {
		return _adList;
	}
	
	public void cacheReqParam(SimpleAdReqParams reqParam) {
		_reqParam = reqParam;
	}
	
	
	
	/**
	 * Mutates the cached params object itself into an overlay clock request that skips VIP, so
	 * later getReqParam calls see these values too; timeCount is handed to the task.
	 */
	public void triggerGetClockAd(long timeCount) {
		SimpleAdReqParams reqParamClock = _reqParam;
		if (reqParamClock != null) {
			reqParamClock.azType = LetvVideoAdZoneType.OVERLAY.value();
			reqParamClock.isSkipVIP = true;
			reqParamClock.adReqType = AdParameterType.ADPARAM_CLOCK;
			new GetClockAdDataTask(null, timeCount).execute(new SimpleAdReqParams[] { reqParamClock });
		}
	}
	
	
	
	public SimpleAdReqParams getReqParam() {
		return _reqParam;
	}
	
	
	/**
	 * Drops only the policy; clock ads, params, IP and the no-ad flag are kept.
	 */
	public void clear() {
		policy = null;
	}
	
	
	/**
	 * A null policy is logged but still stored, which turns every later policy lookup into null.
	 */
	public  void  cache( PolicyData   policy){
		if (policy == null) {
			ARKDebugManager.showArkDebugInfo("缓存策略null");
		}
		this.policy = policy;

	}
	
	/**
	 * Removal edits the cached PolicyData in place, so it affects every later lookup.
	 */
	public void  remove(CuePointType  cuePoint){
		ARKDebugManager.showArkDebugInfo("清除策略");
		if (policy != null) {
			policy.removePolicyByCuePoint(cuePoint);
		}
	}
	
	public PolicyCuePoint getPolicy(CuePointType cuePointType) {
		return (policy != null) ? policy.getPolicyByCuePoint(cuePointType) : null;
	}
	
	public PolicyCuePoint getPolicy(CuePointType cuePointType,int  startTime){
		PolicyCuePoint    pCue = null;
		
		if (policy != null) {
			// Records the cue point and start time in the local log store before the lookup.
			ARKDebugManager.setNativeLog("取策略"+cuePointType+",startTime:"+startTime);
			 pCue = policy.getPolicyByCuePoint(cuePointType, startTime);
		}else{
			ARKDebugManager.showArkDebugInfo("取策略的时候遇到策略为null");
		}
		
		return   pCue;
	}
	
	public List<PolicyCuePoint> getPolicyListByCuePoint(CuePointType cuePointType) {
		return (policy != null) ? policy.getPolicyListByCuePoint(cuePointType): null;
	}



	public String getIP() {
		return _ip;
	}
	
	public void setIP(String ip) {
		_ip = ip;
	}

	/**
	 * 设置VAST CODE 验证用户是否是新
	 * @param code
	 */
	public void setVastCode(String code) {
//		VAST code 110001 表示该用户无广告
		if(TextUtils.isEmpty(code)){
			isNewUser = false;
		}else{
			ConfigurationUtil.getInstance();
			// Exact string match only; any other code, and an empty or null one, clears the flag,
			// so each call overwrites the previous result.
			if(code.equals("110001")){
				isNewUser = true;
			}else{
				isNewUser = false;
			}
		}

	}

	public boolean isNewUserNoAd(){
		return isNewUser;
	}
}
