/*
 * Gates ad-library Logcat output behind the isShowDebugInfo flag and writes diagnostic text to a
 * local log store through ConfigurationUtil. setNativeLog(String) stores the text whatever the
 * flag is, then echoes it through the gated debug call. setNativeLog(SimpleAdReqParams) flattens
 * request and client fields into one carriage-return separated string and stores it without
 * printing. Exceptions inside these helpers are caught, so logging does not throw to the caller.
 */
package com.letv.adlib.managers.debugger;

import android.text.TextUtils;
import android.util.Log;

import com.letv.adlib.model.exceptions.RequestArkException;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.utils.ConfigurationUtil;
import com.letv.adlib.model.video.BaseClientInfo;
import com.letv.adlib.model.video.MobileAppClientInfo;

import java.util.Map;

public class ARKDebugManager {

    /**
     * Shared switch for every Logcat line under tag "ark" and for the storing done by
     * showArkErrorInfo(String, Exception); false by default.
     */
    public static Boolean  isShowDebugInfo =false ;


    /**
     * 输出ARK 的Log信息
     *
     * @param types Debug信息的文字
     */
    public static void showArkDebugInfo(String types) {
        try {
            if (isShowDebugInfo) {
                Log.v("ark", types);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 输出ARK的Log信息，格式为 value:types
     */
    public static void showArkDebugInfo(String value, String types) {
        try {
            if (isShowDebugInfo) {
                Log.v("ark", value + ":" + types);
            }
        } catch (Exception e) {

        }
    }


    /**
     * 输出ARK的Error信息
     */
    public static void showArkErrorInfo(String value) {
        try {
            if (isShowDebugInfo) {
                Log.e("ark", value);
            }

        } catch (Exception e) {

        }
    }

    public static void showArkErrorInfo(String value, Exception e) {
        try {
            // Nothing is stored or printed unless the flag is on and an exception is given;
            // setNativeLog stores "value:message" and echoes it to Logcat.
            if (e!=null && isShowDebugInfo) {
                setNativeLog(value + ":" + e.getMessage());

                // A RequestArkException can carry an underlying exception in sourceException; that
                // trace is printed before the wrapper's own.
                if (e instanceof RequestArkException) {
                    if (((RequestArkException) e).sourceException != null) {
                        ((RequestArkException) e).sourceException.printStackTrace();
                    }
                }

                e.printStackTrace();
            }
        } catch (Exception e2) {

        }
    }

    /**
     * 储存本地日志并输出Log信息
     */
    public static void setNativeLog(String nativeInfo) {
        // Storing does not depend on isShowDebugInfo; only the Logcat echo does.
        storeLog(nativeInfo);
        showArkDebugInfo(nativeInfo);
    }

    //储存本地日志
	private static void storeLog(String nativeInfo) {
		try {
			ConfigurationUtil.getInstance().storeLogs(nativeInfo);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 *  存储请求的参数
     */
	public static  void setNativeLog(SimpleAdReqParams params){
		try{
			// Both params and its clientInfo must be non-null; otherwise a fixed notice is stored
			// instead of the request dump.
			if(params != null && params.clientInfo != null){
				// Each field is written as name:value followed by \r, e.g. vid:123\r, so the
				// stored entry is one string of carriage-return separated fields.
				StringBuilder  combineStr = new StringBuilder(100);
				combineStr.append("azType:"+params.azType+"\r");
				combineStr.append("disableAVD:"+params.disableAVD+"\r");
				combineStr.append("needMultiPreRoll:"+params.needMultiPreRoll+"\r");
				combineStr.append("isOfflinead:"+params.isOfflineAd+"\r");

				BaseClientInfo  clientInfo  =  params.clientInfo;

				combineStr.append("vid:"+clientInfo.vid+"\r");
				combineStr.append("cid:"+clientInfo.cid+"\r");
				combineStr.append("pid:"+clientInfo.pid+"\r");
				combineStr.append("mmsid:"+clientInfo.mmsid+"\r");
				combineStr.append("streamId:"+clientInfo.streamId+"\r");
				combineStr.append("streamURL:"+clientInfo.streamURL+"\r");
				combineStr.append("macAddr:"+clientInfo.macAddr+"\r");
				combineStr.append("isVIP:"+clientInfo.isVIP+"\r");
				combineStr.append("isVipMovie:"+clientInfo.isVipMovie+"\r");
				combineStr.append("isDisableAd:"+clientInfo.isDisableAd+"\r");
				// If appType is null, name() throws; the outer catch then reports through
				// showArkErrorInfo and nothing is stored.
				combineStr.append("appType:"+clientInfo.appType.name()+"\r");
				combineStr.append("deviceType:"+clientInfo.deviceType+"\r");
				combineStr.append("isFromPush:"+clientInfo.isFromPush+"\r");
					
				// Only mobile clients add their play id, unique id and dynamic params.
				if(clientInfo instanceof MobileAppClientInfo){
					MobileAppClientInfo  mbAppClientInfo =  (MobileAppClientInfo)clientInfo;
					combineStr.append("uuid:"+mbAppClientInfo.getUserPlayVideoId()+"\r");
					combineStr.append("lc:"+mbAppClientInfo.getUserUniqueId()+"\r");
					String resultString =  getStoreLogs(mbAppClientInfo.dynamicParams);
					if(!TextUtils.isEmpty(resultString)){
						combineStr.append(resultString);
					}
				}
				
				// Written straight to the store, so unlike setNativeLog(String) this dump never
				// reaches Logcat.
				ConfigurationUtil.getInstance().storeLogs(combineStr.toString());
			}else{
				  storeLog("请求参数为空，或者clientINfo为空");
			}
		}catch(Exception e){
			showArkErrorInfo("存储日志出错", e);
		}
	}
	
	
	/**
	 * Each entry becomes k:key,v:value followed by a backtick, e.g. {a=1} gives k:a,v:1`; an empty
	 * map gives "" and a null map gives null, both of which the caller skips.
	 */
	private   static   String  getStoreLogs(Map<String, String> map){
		StringBuilder   sbBuilder =  new StringBuilder();
		
		if(map !=null){
			for(String  key:map.keySet()){
				sbBuilder.append("k:"+key+",v:"+map.get(key)+"`");
			}
			
			return sbBuilder.toString();
		}else{
			return null;
		}
	}

}
