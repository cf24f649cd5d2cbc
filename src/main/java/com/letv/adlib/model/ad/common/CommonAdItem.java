/*
 * Data model for one parsed ad, filled by the converter from a VAST response. It also has two
 * helpers that derive the effective click URL and the cue point type from that data. Both helpers
 * catch their exceptions, log them and fall back to a fixed value.
 */
package com.letv.adlib.model.ad.common;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.model.ad.types.AdClickShowType;
import com.letv.adlib.model.ad.types.AdLocationType;
import com.letv.adlib.model.ad.types.AdParameterType;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.DSPType;
import com.letv.adlib.model.ad.types.SimpleAdMediaType;

/**
 * 根据传入的AD数据，解析后得到了AD的数据Model
 */
public class CommonAdItem{
	/**
	 * The converter's setClickShowType leaves this default in place when openType is missing or
	 * unrecognised.
	 */
	public AdClickShowType clickShowType = AdClickShowType.ExternalWebBrowser;
	public AdLocationType adLocationType;
	public AdParameterType adParamType;
	public String splashMediaUrl;
    public String mediaFileUrl,clickThrough;
	public String message;
    public String AdParameters;
    public SimpleAdMediaType mediaFileType;
    public int duration;
    public int index;
    //广告渲染和汇报所需的相关参数都保存到这里
    public AdExtraInfo extraInfo;
    //特殊广告信息
    public SpecialAdInfo specialAdInfo;
    public String AdJSONStr;
	public String combineErrorCode = "";
	//标记是否为离线广告。
	public boolean isOfflineAd = false;
	public boolean isThirdPartyDsp = false;
	public DSPType dspType = DSPType.ARK;

    public String getClickUrl()
    {
        String reultUrl = null;
        try{
            String rawUrl = clickThrough;
            String msg =  "点击地址:raw:"+rawUrl;
            // The returned URL comes from an AdStatusManager built on this item, and clickThrough
            // is only logged beside it; any exception is logged and yields null.
            AdStatusManager aManager = new AdStatusManager(this);
            reultUrl =  aManager.getClickUrl();
            ARKDebugManager.setNativeLog(msg + ",new:" + reultUrl);
        }catch(Exception ex){
            ARKDebugManager.showArkErrorInfo("get click url fail", ex);
            reultUrl = null;
        }
        return reultUrl;
    }

    public CuePointType getCuePointType()
    {
    	CuePointType result = CuePointType.Page;
    	try{
            // cuepoint_type must be a numeric string. A null extraInfo or a non-numeric value such
            // as "abc" is logged and leaves the Page default.
            result = CuePointType.valueOf(Integer.parseInt(this.extraInfo.cuepoint_type));
        }catch (Exception e) {
        	ARKDebugManager.showArkErrorInfo("转换CuePointType失败", e);
		}
        return result;
    }

}
