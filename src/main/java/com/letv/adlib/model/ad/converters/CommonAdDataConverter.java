/*
 * Turns an XML or JSON VAST response into a list of CommonAdItem, one per usable ad. Both paths
 * parse into a VASTInfo and push its IP, cache policy and, for JSON only, its code into the shared
 * AdRequestCache. Each AdData then goes through GetCommonAd, which reads the first creative, may
 * fetch a third-party VAST and merge its tracking, and derives duration and click behaviour from
 * the AdParameters JSON. Dropped ads are also removed from vast.adDatas, so that list matches the
 * result one to one.
 */
package com.letv.adlib.model.ad.converters;

import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.AdRequestCache;
import com.letv.adlib.model.ad.common.AdExtraInfo;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.common.SpecialAdInfo;
import com.letv.adlib.model.ad.types.AdClickShowType;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.DSPType;
import com.letv.adlib.model.ad.types.SimpleAdMediaType;
import com.letv.adlib.model.ad.types.ThirdPartyDspType;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.ad.vast.Creative;
import com.letv.adlib.model.ad.vast.InLine;
import com.letv.adlib.model.ad.vast.LinearAd;
import com.letv.adlib.model.ad.vast.MediaFile;
import com.letv.adlib.model.ad.vast.NonLinearAd;
import com.letv.adlib.model.ad.vast.VASTInfo;
import com.letv.adlib.model.exceptions.ExceptionHandler;
import com.letv.adlib.model.exceptions.RequestArkException;
import com.letv.adlib.model.parsers.VASTDataJSONParser;
import com.letv.adlib.model.parsers.VASTDataXmlParser;
import com.letv.adlib.model.request.AdReqParam;
import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.adlib.model.utils.AdReqUrlUtil;
import com.letv.adlib.model.utils.ConfigurationUtil;
import com.letv.adlib.model.video.BaseClientInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonAdDataConverter {

	/**
	 * Encodes with the platform default charset via getBytes() and hands the stream to the stream
	 * overload; a null xmlStr throws NullPointerException.
	 */
	public static ArrayList<CommonAdItem> convertWithXmlStrAndReqParam(String xmlStr, AdReqParam reqEntity) throws Exception
	{
		ArrayList<CommonAdItem> result = null;
		InputStream xmlInput = new ByteArrayInputStream(xmlStr.getBytes());
		result = convertWithXmlStrAndReqParam(xmlInput, reqEntity);
		return result;
	}

	public static ArrayList<CommonAdItem> convertWithXmlStrAndReqParam(
			InputStream xmlInput, AdReqParam reqEntity) throws Exception{
		ArrayList<CommonAdItem> result = null;
		String ark = reqEntity.ark;

		BaseClientInfo clientInfo = null;
		
		// Both levels are null-checked, so a request without simple params gives a null
		// clientInfo, which is still copied into every item's extraInfo.
		if(reqEntity.simpreReqParmas!=null&&reqEntity.simpreReqParmas.clientInfo!=null)
			clientInfo = reqEntity.simpreReqParmas.clientInfo;
		
		result = convertWithXmlStream(xmlInput, clientInfo, ark);
		return result;
	}

	public static VASTInfo getAdVastInfoByXml(InputStream xmlInput, String ark) throws Exception{
		return VASTDataXmlParser.parseAd(xmlInput, ark);
	}
	/**
	 * convert the XML stream to CommonAd object.
	 * */
	private static ArrayList<CommonAdItem> convertWithXmlStream(InputStream xmlInput,BaseClientInfo clientInfo,String ark) throws Exception {
        // Parsing and cache updates share one try. Any failure there, including a null parse
        // result reaching vast.ip, surfaces as a RequestArkException tagged with the Page cue
        // point.
        VASTInfo vast = null;
        try {
            vast = getAdVastInfoByXml(xmlInput, ark);
            AdRequestCache.Instance().setIP(vast.ip);

            vast.acTime = System.currentTimeMillis();
            //缓存策略
            if (vast.policy != null) {
                ARKDebugManager.showArkDebugInfo("convertWithXmlStream - cache policy");
                AdRequestCache.Instance().cache(vast.policy);
            }
        } catch (Exception e) {
            throw new RequestArkException(e,CuePointType.Page.value());
        }

        ArrayList<CommonAdItem> result = null;
        if (vast != null) {
            // Exceptions from GetCommonAd in this loop are not caught here and leave the method as
            // thrown, after the cache updates above have already happened.
            int length = vast.adDatas.size();
            result = new ArrayList<CommonAdItem>(length);
            List<Integer> invalidList = new ArrayList<Integer>();
            for (int i = 0; i < length; i++) {
                AdData tempAd = vast.adDatas.get(i);

                if(tempAd.InLine==null){
                    ARKDebugManager.setNativeLog("没有可用广告数据 ");

                    invalidList.add(i);
                    continue;
                }
                CommonAdItem tempItem = GetCommonAd(tempAd,vast,clientInfo);
                if (tempItem != null) {
                    {
                        // Each kept item gets the caller's clientInfo and the raw response text,
                        // with an empty AdExtraInfo created first if GetCommonAd left none.
                        if (tempItem.extraInfo == null)
                            tempItem.extraInfo = new AdExtraInfo();

                        tempItem.extraInfo.clientInfo = clientInfo;
                        tempItem.AdJSONStr = vast.jsonStr;
                    }
                    // A third-party DSP ad whose nested fetch yielded no media URL is dropped,
                    // while an ordinary ad is kept even if its URL is empty.
                    if(tempItem.isThirdPartyDsp && TextUtils.isEmpty(tempItem.mediaFileUrl))
                    {
                        invalidList.add(i);
                    }else
                    {
                        result.add(tempItem);
                    }
                }else{
                    invalidList.add(i);
                }
            }

            // remove by index, from the end
            for (int j = invalidList.size() - 1; j >= 0; j--) {
                // invalidList is ascending, so walking it backwards keeps earlier indices valid.
                // With invalid [1, 3], removing 3 then 1 hits the right ads, whereas removing 1
                // first would shift old index 4 into slot 3. intValue() selects remove(int)
                // instead of remove(Object).
                vast.adDatas.remove(invalidList.get(j).intValue());
            }
        }
        return result;	
	}

    /**
     * Extracts ark and clientInfo the same way as the XML request overload, then runs the JSON
     * path; exceptions propagate.
     */
    public static ArrayList<CommonAdItem> convertWithJsonStrAndReqParam(String jsonStr,AdReqParam reqEntity) throws Exception
    {
        ArrayList<CommonAdItem> result = null;
        String ark = reqEntity.ark;

        BaseClientInfo clientInfo = null;

        if(reqEntity.simpreReqParmas!=null&&reqEntity.simpreReqParmas.clientInfo!=null)
            clientInfo = reqEntity.simpreReqParmas.clientInfo;

        result = convertWithJSONStr(jsonStr, clientInfo, ark);
        return result;
    }


    /**
     * Runs the JSON path with a null ark and never throws. Any failure is logged and sent through
     * ExceptionHandler with the clientInfo, and the method returns null rather than an empty list.
     */
    public static ArrayList<CommonAdItem> convertWithJSONStrAndClientInfo(String jsonStr, BaseClientInfo clientInfo) {
        ArrayList<CommonAdItem> result = null;
        try {
            result = convertWithJSONStr(jsonStr, clientInfo, null);
        } catch (Exception e) {
            ARKDebugManager.showArkErrorInfo("转换离线JSON串失败", e);
            ExceptionHandler.sendErrorLog(e, clientInfo);
        }
        return result;
    }
	/**
	 * convert the JSON string to CommonAd object.
	 * */
	public static ArrayList<CommonAdItem> convertWithJSONStr(String jsonStr, BaseClientInfo clientInfo,String ark) throws Exception {
        VASTInfo vast = null;
        try {
            vast = VASTDataJSONParser.parseAd(jsonStr,ark);

            // Unlike the XML path, this one also stores vast.code in AdRequestCache; a null parse
            // result fails here and is wrapped below.
            AdRequestCache.Instance().setVastCode(vast.code);
            AdRequestCache.Instance().setIP(vast.ip);

            vast.acTime = System.currentTimeMillis();
            if (vast.policy != null) {
                ARKDebugManager.showArkDebugInfo("convertWithJSONStr - cache policy");
                AdRequestCache.Instance().cache(vast.policy);
            }

        } catch (Exception e) {
			// Before rethrowing, the listener is told about the failure. It gets the user play
			// video id as its pid argument, the vid, the current time in milliseconds and a
			// message such as Parse(<exception message>).
			if(clientInfo != null && clientInfo.adServiceListener != null){
				clientInfo.adServiceListener.onAdDataParsed(clientInfo.getUserPlayVideoId(),
						clientInfo.getVid(), System.currentTimeMillis(),"Parse(" + e.getMessage() + ")");
			}
            throw new RequestArkException(e,CuePointType.Page.value());
        }

        int length = vast.adDatas.size();
        ArrayList<CommonAdItem> result = new ArrayList<CommonAdItem>(length);
        List<Integer> invalidList = new ArrayList<Integer>();
        for (int i = 0; i < length; i++) {
            AdData tempAd = vast.adDatas.get(i);

            if(tempAd.InLine==null){
                ARKDebugManager.setNativeLog("没有可用广告数据 ");

                invalidList.add(i);
                continue;
            }
            CommonAdItem tempItem = GetCommonAd(tempAd,vast,clientInfo);
            if (tempItem != null) {
                {
                    if (tempItem.extraInfo == null)
                        tempItem.extraInfo = new AdExtraInfo();

                    tempItem.extraInfo.clientInfo = clientInfo;
                    tempItem.AdJSONStr = vast.jsonStr;
                }
                if(tempItem.isThirdPartyDsp && TextUtils.isEmpty(tempItem.mediaFileUrl))
                {
                    invalidList.add(i);
                }else
                {
                    result.add(tempItem);
                }
            }else{
                invalidList.add(i);
            }
        }
        // remove by index, from the end
        for (int j = invalidList.size() - 1; j >= 0; j--) {
            // Same backward removal as the XML path: descending indices stay valid, and intValue()
            // forces remove(int).
            vast.adDatas.remove(invalidList.get(j).intValue());
        }
		// Success is reported with the count left after pruning: three parsed ads, one of them
		// lacking InLine, give Parse(2 ad(s)).
		if(clientInfo != null && clientInfo.adServiceListener != null && vast.adDatas != null){
			clientInfo.adServiceListener.onAdDataParsed(clientInfo.getUserPlayVideoId(),
					clientInfo.getVid(), System.currentTimeMillis(),"Parse(" + vast.adDatas.size() + " ad(s))");
		}
        return result;
    }



	/**
	 * Builds one item from the first Creative only, and a NonLinearAds block takes precedence over
	 * Linear. Malformed AdParameters JSON is wrapped in RequestArkException; other failures, such
	 * as a non-numeric duration, propagate unwrapped.
	 */
	private static CommonAdItem GetCommonAd(AdData adData,VASTInfo vast,BaseClientInfo clientInfo) throws JSONException,
            Exception {
        InLine inlineInfo = adData.InLine;

        Creative adCreative = inlineInfo.Creatives.get(0);//假设只取一个
        CommonAdItem tempItem = new CommonAdItem();
        tempItem.adLocationType = adCreative.adLocationType;
        tempItem.adParamType = adCreative.adParamType;
        if (adCreative.NonLinearAds != null) {// NonLinearAd广告类型
            NonLinearAd nonLinearItem = adCreative.NonLinearAds.items.get(0);//假设其中有一个Creative节点
            tempItem.AdParameters = nonLinearItem.adParameters.content;
            tempItem.mediaFileUrl = getAslbFileUrl(nonLinearItem.staticResource.url);
            
            tempItem.splashMediaUrl = getAslbFileUrl(nonLinearItem.staticResource.splash_url);
            String cType = nonLinearItem.staticResource.creativeType;
            tempItem.mediaFileType = getAdFileType(cType);
            tempItem.message = nonLinearItem.staticResource.message;
            // A null or non-numeric minSuggestedDuration throws NumberFormatException out of the
            // conversion.
            tempItem.duration = Integer.parseInt(nonLinearItem.minSuggestedDuration);
            tempItem.extraInfo = AdConverterUtil.parseExtraInfo(adData, nonLinearItem, vast);
            if(nonLinearItem.NonLinearClickThrough != null)
                tempItem.clickThrough = nonLinearItem.NonLinearClickThrough.url;
        } else if(adCreative.Linear != null){// Linear广告类型
            LinearAd linearAd=adCreative.Linear;
            tempItem.AdParameters = linearAd.adParameters.content;
            
            // With no media files, the Linear branch sets only AdParameters and leaves URL,
            // duration and extraInfo unset; the caller then adds an empty AdExtraInfo.
            if(linearAd.MediaFiles.size() > 0){
            	MediaFile mFile = linearAd.MediaFiles.get(0);
            	// When the first media file's type equals the HPG third-party name, the real
            	// creative is fetched from its fileURL as a separate VAST document.
            	if(mFile.type.equals(ThirdPartyDspType.HPG.getName())){
            		tempItem.isThirdPartyDsp = true;
            		tempItem.dspType = DSPType.MIAOZHEN;
            		VASTInfo tempInfo = requestThirdPartyDsp(mFile.type,mFile.fileURL,clientInfo, vast.arkId);
            		// If the fetch returns null or no ads, mediaFileUrl stays null and the caller
            		// drops this item as an empty third-party DSP ad.
            		if(tempInfo != null && tempInfo.adDatas != null && tempInfo.adDatas.size() > 0){
            			InLine tempInline=tempInfo.adDatas.get(0).InLine;
            			LinearAd tempLinearAd=tempInline.Creatives.get(0).Linear;
            			ArrayList<MediaFile> mfs = tempLinearAd.MediaFiles;
            			if(mfs != null && mfs.size() > 0){
            				MediaFile m = tempLinearAd.MediaFiles.get(0);
            				tempItem.mediaFileUrl = getAslbFileUrl(m.fileURL);
            				// Fields are copied only for a non-blank URL. Duration and extraInfo
            				// come from the original Linear ad; click-through, tracking events,
            				// click trackings and impressions come from the fetched one.
            				if ((tempItem.mediaFileUrl!=null) && (!TextUtils.isEmpty(tempItem.mediaFileUrl.trim()))){
                				tempItem.mediaFileType = getAdFileType(m.type);
                    			tempItem.duration = Integer.parseInt(linearAd.Duration);
                    			tempItem.clickThrough=tempLinearAd.VideoClicks.clickThrough.url;
                    			tempItem.extraInfo = AdConverterUtil.parseExtraInfo(adData, linearAd, vast);
                    			// The fetched ad's tracking events replace those in extraInfo's
                    			// vastAdData. Click trackings and impressions below are appended
                    			// instead, with the lists created when absent.
                    			tempItem.extraInfo.vastAdData.InLine.Creatives.get(0).Linear.TrackingEvents = tempLinearAd.TrackingEvents;
            					if(tempItem.extraInfo.vastAdData.InLine.Creatives.get(0).Linear.VideoClicks.clickTrackings == null){
            						tempItem.extraInfo.vastAdData.InLine.Creatives.get(0).Linear.VideoClicks.clickTrackings = 
            								new ArrayList<>();
            					}
            					tempItem.extraInfo.vastAdData.InLine.Creatives.get(0).Linear.VideoClicks.clickTrackings.addAll(
            							tempLinearAd.VideoClicks.clickTrackings);
            					if(tempItem.extraInfo.vastAdData.InLine.impressions == null){
            						tempItem.extraInfo.vastAdData.InLine.impressions = 
            								new ArrayList<>();
            					}
            					tempItem.extraInfo.vastAdData.InLine.impressions.addAll(tempInline.impressions);
            				}
            			}
            		}
            	}else{
            		// Ordinary media file: type, URLs and duration all come straight from this
            		// Linear ad.
            		tempItem.mediaFileType = getAdFileType(mFile.type);
            		tempItem.mediaFileUrl = getAslbFileUrl(mFile.fileURL);
                	tempItem.splashMediaUrl = getAslbFileUrl(mFile.splashURL);
        			tempItem.duration = Integer.parseInt(linearAd.Duration);
            	}
            	// Runs after both branches, so a non-empty click-through on the original Linear ad
            	// overrides one taken from a third-party response.
            	if(linearAd.VideoClicks!=null&&(linearAd.VideoClicks.clickThrough!=null&&!TextUtils.isEmpty(linearAd.VideoClicks.clickThrough.url))){            		
        			tempItem.clickThrough=linearAd.VideoClicks.clickThrough.url;
            	}
            	try {
            		int tempDuration = 0;
					// A non-zero duration in AdParameters overrides the media duration. For
					// example, {"duration":"15"} sets 15 and rewrites Linear.Duration to "15" so
					// the VAST data agrees; an absent, empty or "0" value keeps the original.
					tempDuration = getSpecialDuration(tempItem, tempItem.AdParameters);
					if(tempDuration != 0){
            			//配置特殊广告播放时长
            			tempItem.duration = tempDuration;
            			adData.InLine.Creatives.get(0).Linear.Duration = String.valueOf(tempItem.duration);
            		}
				} catch (JSONException e) {
					// Only JSONException is wrapped with this ad's cue point type; a non-numeric
					// duration throws NumberFormatException unwrapped.
					throw new RequestArkException(e, adData.cuepoint_type);
				}
            	
            	// extraInfo is still null on the ordinary path, and also when the third-party
            	// fetch left no URL, so here it is parsed from the original ad.
            	if(tempItem.extraInfo==null){
            		tempItem.extraInfo=AdConverterUtil.parseExtraInfo(adData, linearAd, vast);
            	}
            }
        }
        
        try{
        	setClickShowType(tempItem, tempItem.AdParameters);
        }catch(JSONException e){
        	throw new RequestArkException(e, adData.cuepoint_type);
        }
        
        // index holds the ad's sequence value from the response, not its position in the result
        // list.
        tempItem.index = adData.sequence;
        return tempItem;
    }

    /**
     * With a click-through, openType picks Browser or WebView, and any other or missing value
     * keeps the ExternalWebBrowser default. A clickThrough of "" still counts as present, because
     * only null is checked.
     */
    private static void setClickShowType(CommonAdItem adItem,
            String adParamStr) throws JSONException{
        JSONObject adParamsJsonObject = new JSONObject(adParamStr);
        if (adItem.clickThrough!=null) {
            if (adParamsJsonObject.has("openType")) {
                String type = adParamsJsonObject.getString("openType");
                if (type.equals("Browser")) {
                    adItem.clickShowType = AdClickShowType.ExternalWebBrowser;
                } else if (type.equals("WebView")) {
                    adItem.clickShowType = AdClickShowType.InternalWebView;
                }
            }
        }else{
        	// Without a click-through, clicking does nothing unless AdParameters names a video
        	// (both vid and pid, checked first) or a live stream (streamURL, with optional
        	// streamCode).
        	adItem.clickShowType = AdClickShowType.NoAction;
        	if (adParamsJsonObject.has("vid")&&adParamsJsonObject.has("pid")) {
        		SpecialAdInfo sInfo = new SpecialAdInfo();
        		sInfo.vid = adParamsJsonObject.getString("vid");
        		sInfo.pid = adParamsJsonObject.getString("pid");
        		adItem.specialAdInfo = sInfo;
        		adItem.clickShowType = AdClickShowType.EnterVideoPlayer;
        	}else if(adParamsJsonObject.has("streamURL")){
        		SpecialAdInfo sInfo = new SpecialAdInfo();
        		if(adParamsJsonObject.has("streamCode"))
        			sInfo.streamCode = adParamsJsonObject.getString("streamCode");
        		if(adParamsJsonObject.has("streamURL"))
        			sInfo.streamURL = adParamsJsonObject.getString("streamURL");
        		adItem.specialAdInfo = sInfo;
        		adItem.clickShowType = AdClickShowType.EnterLivePlayer;
        	}
        }
    }
    
    /**
     * Returns 0 when the key is absent or empty, which the caller treats as no override; a
     * non-numeric string throws NumberFormatException.
     */
    private static int getSpecialDuration(CommonAdItem adItem,
			String adParamStr) throws JSONException {
    	int duration = 0;
    	
    	JSONObject adParamsJsonObject = new JSONObject(adParamStr);
    	if(adParamsJsonObject.has("duration")){
    		String str = adParamsJsonObject.getString("duration");
    		if(!TextUtils.isEmpty(str)){
    			duration = Integer.parseInt(str);
    		}
    	}
    	return duration;
	}

	/**
	 * Matches are exact and case-sensitive: "image/png" gives BITMAP, "image/webp" or "video/mp4"
	 * gives VIDEO, and null or empty gives PLAIN.
	 */
	private static SimpleAdMediaType getAdFileType(String mimeType) {
        if (TextUtils.isEmpty(mimeType))
            return SimpleAdMediaType.PLAIN;
        else
            return mimeType.equals("image/png") || mimeType.equals("image/jpeg")
                    || mimeType.equals("image/gif") ? SimpleAdMediaType.BITMAP
                    : SimpleAdMediaType.VIDEO;
    }

    /**
     * Empty input maps to null. URLs containing the configured G3 domain get a fixed query string
     * appended through AdReqUrlUtil, and others are returned unchanged.
     */
    private static String getAslbFileUrl(String fileRul) {
        if (TextUtils.isEmpty(fileRul)) {
            return null;
        } else {
            String g3Host = ConfigurationUtil.getInstance().getG3Domain();

            if (fileRul.contains(g3Host)) {
                String param = "playid=0&platid=100&splatid=10000&termid=2&pay=0&hwtype=un&ostype=android";
                return AdReqUrlUtil.connectURLAndParams(fileRul, param);
            } else {
                return fileRul;
            }
        }
    }
    
    /**
     * Each call creates a new CommonAdDataService; the result may be null, which GetCommonAd
     * checks.
     */
    private static VASTInfo requestThirdPartyDsp(String type,String url,BaseClientInfo clientInfo, String ark){
    	VASTInfo tempInfo = new CommonAdDataService().getThirdPartyAdData(type,url, clientInfo, ark);
    	return tempInfo;
    }

}
