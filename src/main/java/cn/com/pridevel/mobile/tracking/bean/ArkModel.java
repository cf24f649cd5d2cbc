/*
 * Holds per-request ad tracking data: a string key/value map filled by add and read by get, plus
 * the ad data, request type and client info used to build a dc reporting URL. setDcUrl reads
 * adData, typeString and clientInfo, so they must be set before calling it. getDcUrl then returns
 * the stored result, or "" if setDcUrl never ran or the build failed.
 */
package cn.com.pridevel.mobile.tracking.bean;

import android.text.TextUtils;

import cn.com.pridevel.mobile.tracking.util.Logger;

import com.letv.adlib.model.ad.common.UserLogInfo;
import com.letv.adlib.model.ad.types.UserLogErrorType;
import com.letv.adlib.model.ad.types.UserLogType;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.services.AdUserTrackingService;
import com.letv.adlib.model.video.BaseClientInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * ARK模型
 */
public class ArkModel {
    public static final String UA = "UA";
    public static final String LE_UID = "LE_UID";
    public static final String LE_UUID = "LE_UUID";
    public static final String LE_AID = "LE_AID";
    public static final String LE_VID = "LE_VID";
    public static final String LE_PID = "LE_PID";
    public static final String LE_SID = "LE_SID";
    public static final String LE_CID = "LE_CID";
    public static final String LE_ORD = "LE_ORD";
    public static final String LE_LC = "LE_LC";
    public static final String LE_TS = "LE_TS";
    public static final String LE_CT = "LE_CT";
    public static final String LE_RT = "LE_RT";
    public static final String LE_VER = "LE_VER";
    public static final String LE_IM = "LE_IM";
    public static final String LE_AREA = "LE_AREA";
    public static final String ADID = "ADID";
    public static final String CRID = "CRID";
    public static final String IP = "IP";
    public static final String MUID = "MUID";
    public static final String MUDS = "MUDS";
    public static final String CID = "CID";
    public static final String LE_PLAYTIME = "LE_PLAY";
    public static final String LE_DATA = "LE_DATA";
    public static final String LE_ARK = "LE_ARK";
    public static final String LE_OFFLINE="LE_OFFLINE";
    public Map<String, String> arkKeyMap = new HashMap<>();
    public static final String LE_CRC ="LE_CRC";
    /**
     * setDcUrl 生成的 dc 上报地址
     */
    public String dcUrlString = "";

    public static long lastCSTimeSpan = 0;


    /**
     * ARK每次请求的对象
     */
    public AdData adData;
    /**
     * ARK每次请求的类型
     */
    public String typeString;
    /**
     * 客户端参数和信息
     */
    public BaseClientInfo clientInfo;

    /**
     * First write wins: a later add with an existing key is only logged and the stored value is
     * kept, so a value cannot be replaced once set.
     */
    public void add(String key, String value) {
        if (arkKeyMap.keySet().contains(key)) {
            //key已存在时不覆盖，只打印提示
            Logger.d("已经存在了KEY值");
        } else {
            arkKeyMap.put(key, value);
        }
    }

    /**
     * Missing keys, null values and empty strings all come back as "", so callers never receive
     * null.
     */
    public String get(String key) {
        String valueString = arkKeyMap.get(key);
        if (TextUtils.isEmpty(valueString)) {
            return "";
        }

        return valueString;
    }

    public void setDcUrl(String urlString) {
        UserLogInfo userLogInfo = new UserLogInfo();
        try {
            // Encodes the tracked URL as UTF-8 so it can travel as one parameter; if encoding
            // fails, the raw URL is kept instead.
            userLogInfo.loc = URLEncoder.encode(urlString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            userLogInfo.loc = urlString;
        }
        userLogInfo.id = typeString;
        userLogInfo.logErrType = UserLogErrorType.TRAC_RETURN_ERROR;
        userLogInfo.combineErrCode = "dc_aAvDfj_77dg";

        // adData may be null here; atype then becomes an empty string, and the same null adData is
        // still passed to the tracking service below.
        if (adData != null) {
            userLogInfo.atype = adData.cuepoint_type;
        } else {
            userLogInfo.atype = "";
        }

        userLogInfo.logType = UserLogType.TrackError;

        // If building the address fails, dcUrlString is reset to "" rather than left holding an
        // earlier result.
        try {
            AdUserTrackingService userTrackingService = new AdUserTrackingService(adData, clientInfo);
            dcUrlString = userTrackingService.getDcTracking(userLogInfo);
        } catch (Exception e) {
            dcUrlString = "";
            e.printStackTrace();
        }
    }

    public String getDcUrl() {
        return dcUrlString;
    }
}
