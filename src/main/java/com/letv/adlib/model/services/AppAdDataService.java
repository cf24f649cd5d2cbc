/*
 * Builds an AdReqParam from the caller's SimpleAdReqParams and hands it to a BaseAdService, which
 * performs the HTTP fetch and conversion. The ark value, cue point type, policy type, version and
 * client identifiers are filled in first. A PreRoll request clears the shared AdRequestCache,
 * while other in-player cue points need a policy already cached there, or no request is made.
 * Failures from the service reach the caller as RequestArkException, and third-party requests pass
 * straight through to the service.
 */
package com.letv.adlib.model.services;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.AdRequestCache;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.ResourceType;
import com.letv.adlib.model.ad.vast.PolicyCuePoint;
import com.letv.adlib.model.ad.vast.VASTInfo;
import com.letv.adlib.model.exceptions.AdParamsException;
import com.letv.adlib.model.exceptions.RequestArkException;
import com.letv.adlib.model.request.AdReqParam;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.utils.AdReqUrlUtil;
import com.letv.adlib.model.utils.ConfigurationUtil;
import com.letv.adlib.model.video.BaseClientInfo;

import java.util.ArrayList;

public class AppAdDataService<E> {

	/**
	 * 请求广告数据
	 * */
	public ArrayList<E> getAdData(SimpleAdReqParams reqParams,
			BaseAdService<E> adService) throws Exception {
		// Stays null when the request is skipped, so callers get null both when no cue point type
		// is found and when no policy is cached.
		ArrayList<E> AdDataList = null;
		ARKDebugManager.showArkDebugInfo("AppAdDataService", "getAdData - entry");
		
		AdReqParam reqParam = new AdReqParam();

		reqParam.ark = ConfigurationUtil.getInstance().getArkByQueryParam(reqParams);
		// Falls back to a fixed ark value when the configuration yields none for these parameters.
		if(reqParam.ark == null){
			reqParam.ark = "272";
		}
		ARKDebugManager.showArkDebugInfo("AppAdDataService", "reqParam.ark - " + reqParam.ark);
		
		reqParam.ct = AdReqUrlUtil.getCpType(reqParams);
		reqParam.n = AdReqUrlUtil.getPolicyType(reqParams);
		reqParam.res = ResourceType.JSON;
		reqParam.isSaveData = reqParams.isSaveAdData;
		reqParam.v = AdReqUrlUtil.getVersion(reqParams);
		reqParam.needMultiPreroll = reqParams.needMultiPreRoll;

		if (reqParam.ct != null){
			ARKDebugManager.showArkDebugInfo("AppAdDataService", "reqParam.ct - " + reqParam.ct.name());
			// The clear runs before any policy lookup, so later in-player cue points of the same
			// play look up their policies in a cache emptied here.
			if (reqParam.ct == CuePointType.PreRoll) {
				ARKDebugManager.showArkDebugInfo("AppAdDataService", "PreRoll - policy clear ");
				AdRequestCache.Instance().clear(); // 每个播放串第一次出前贴广告前，先将各策略缓存区域清空
			} else if (AdReqUrlUtil.isInPlayerAd(reqParam.ct)) { // 不是前贴请求检查其对应的策略信息
				ARKDebugManager.showArkDebugInfo("AppAdDataService", "not PreRoll - not policy clear ");
				// The policy id becomes the cis field of the request; without a policy the method
				// returns null and no network call is made.
				PolicyCuePoint policy = AdRequestCache.Instance().getPolicy(
						reqParam.ct);

				if (policy != null)// >> 代表有对应策略才允许请求广告
					reqParam.cis = String.valueOf(policy.id);
				else
					return AdDataList;
			}

			// Reached only when ct is non-null; missing client info is reported as a parameter
			// error instead of returning null.
			if (reqParams.clientInfo == null)
				throw new AdParamsException("Ad Params Invalid.");
			else {
				BaseClientInfo clientInfo = reqParams.clientInfo;

				String cuid = clientInfo.getUserUniqueId();

				reqParam.cuid = cuid;
				if (clientInfo.vid != null)
					reqParam.vid = clientInfo.vid;
				reqParam.apiEndpoint = ConfigurationUtil.getInstance()
						.getArkShow();
				
				reqParam.simpreReqParmas = reqParams;
				try {
					// Get data from remote server.
					AdDataList = adService.getAdData(reqParam);
				} catch (Exception e) {
					// An existing RequestArkException keeps its own cue point code; any other
					// exception is wrapped with the code of the cue point type derived again from
					// reqParams.
					if(e instanceof RequestArkException){
						throw e;
					}else{
						throw new RequestArkException(e, AdReqUrlUtil.getCpType(reqParams).value());
					}
				}
			}
		} else {
			ARKDebugManager.showArkDebugInfo("AppAdDataService", "reqParam.ct - " + reqParam.ct);
		}

		return AdDataList;
	}

	/**
	 * Delegates directly; the service opens its own client for the given URL and parses the reply
	 * using the ark value.
	 */
	public VASTInfo getThirdPartyAdData(String reqUrl, String ark,
			BaseAdService<E> adService) throws Exception {
		return adService.getThirdPartyAdData(reqUrl, ark);
	}
}
