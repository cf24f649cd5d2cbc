/*
 * Carries the caller's settings for a simple ad request as public fields with defaults, and
 * declares Cloneable without overriding clone. AdReqParam reads its clientInfo to decide whether
 * to add a stream id.
 */
package com.letv.adlib.model.request;

import com.letv.adlib.model.ad.types.AdParameterType;
import com.letv.adlib.model.video.BaseClientInfo;

public class SimpleAdReqParams implements Cloneable {

	public Boolean isSaveAdData = false;

    public String azType;

    public BaseClientInfo clientInfo;

    @Deprecated
    public Boolean isShowDebugInfo=false;
    @Deprecated
    public Boolean isUseAdTestingServer=false;

    public Boolean needMultiPreRoll = true;

    public Boolean disableAVD = false;

    public Boolean isOfflineAd = false;

    public Boolean isSkipVIP = false;

    public AdParameterType adReqType = AdParameterType.ADPARAM_UNDEFINE;

    public SimpleAdReqParams() {
    }

}
