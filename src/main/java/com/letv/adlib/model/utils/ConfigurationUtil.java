/*
 * Holds the ad library's process-wide configuration behind one lazily created instance: a base map
 * of endpoint settings with debug_ variants, and a map from composed lookup keys to ark values.
 * initArkValues fills both maps, using the broadcast type set beforehand, while setContext opens
 * two SharedPreferences files, replays the last stored CMS string through setArkValues and wipes
 * the log file. Once setArkValues parses data, hasDownload flips and getArkByQueryParam switches
 * from device and app based keys to azType based keys. Log lines are written to the log file
 * through a single-thread executor, and sendLogs posts them back in key order.
 */
package com.letv.adlib.model.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.letv.adlib.apps.types.LetvAppsType;
import com.letv.adlib.client.ArkInitMode;
import com.letv.adlib.client.BroadcastType;
import com.letv.adlib.devices.types.DeviceType;
import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.video.BaseClientInfo;
import com.letv.adlib.model.video.CommonClientInfo;
import com.letv.adlib.model.video.MobileAppClientInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * deal with database store and get the infomation.
 *
 */
public class ConfigurationUtil {
    private static final String TAG = "ConfigurationUtil";

    /**
     * Created on the first getInstance call; every caller after that shares this one object and
     * all the state below.
     */
    private static ConfigurationUtil _instance 	= null;

    private final String adMasterDomain			= "admaster.com.cn";
    private final String adSdkVer				= "aps_tv_2.1.1.5";			// sdk版本号

    /**
     * Serves both as the preferences file name and as the key inside it that holds the raw CMS
     * string, so setContext reads back exactly what setArkValues stored.
     */
    private final String storedDbName 		= "ark_config";					// 保存数据的文件名
    private final String logsDbName         = "ark_debug_logs";             // 日志数据保存

    public final String newUser24hNoAdCode  = "110001";                 // 新用户（24小时）不投放

    private SharedPreferences spDb 			= null;							// 保持数据的handle
    private SharedPreferences logDb         = null;                         // 日志数据保存sp

    /**
     * One worker thread, so storeLogs tasks run one at a time in submission order and pruning
     * never interleaves with another log write.
     */
    private ExecutorService executor		= Executors.newSingleThreadExecutor();

    private Thread nativeLogThread          = null;

    /**
     * Keys are setting names, with a debug_ prefix on the variant that readBaseConfig picks when
     * isDebug is true; null until initArkValues or setG3Domain creates it.
     */
    private Map<String, String> adBaseConfig= null;				// 基本配置
    /**
     * Maps a lookup key to an ark value; holds the initArkValues defaults unless setArkValues has
     * already replaced it with parsed CMS pairs.
     */
    private Map<String, String> adArkMap  	= null;              // ARK数据值

    private String arkDomain    	        = null;				// 投放域名
    private String arkShow					= null;				// 投放地址
    private String arkPreview				= null;				// 预览地址
    private String dcDomain 			    = null;			    // 日志采集地址
    private String g3Domain				    = null;				// G3域名
    private String adMasterConfPath 	    = null;	    		// admaster到sdk配置发布路径(注:包含文件名)
    /**
     * Becomes true only after setArkValues parses a non-empty string; from then on buildArkKey
     * uses the azType-based key scheme and the other_ prefixes are no longer added.
     */
    private Boolean hasDownload             = false;            // 已成功获取数据
    private int avdTickDur					= 100;				// 运行时钟周期

    public boolean isDebug                  = false;

    private BroadcastType broadcastId       = BroadcastType.UNKNOWN;
    private ArkInitMode initMode            = ArkInitMode.UNKNOWN;

    /**
     * The class-level lock makes the null check and the creation one step, so concurrent first
     * calls still end with a single instance.
     */
    public static synchronized ConfigurationUtil getInstance() {
        if(_instance == null) {
            _instance = new ConfigurationUtil();
        }
        return _instance;
    }

    private ConfigurationUtil() {

    }

    public void setBroadcastType(BroadcastType broadcastId) {
        this.broadcastId = broadcastId;
    }

    public BroadcastType getBroadcastType() {
        return this.broadcastId;
    }

    /**
     * The first non-null result is cached, so a later change to isDebug or to the base map does
     * not alter it; a null result is not cached and is looked up again on the next call.
     */
    public String getArkShow() {
        if(arkShow == null) {
            arkShow = readBaseConfig("arkshow");
        }
        return arkShow;
    }

    public String getAdSdkVer() {
        return adSdkVer;
    }

    public String getUAString() {
        return "android/ark/" + adSdkVer;
    }

    /**
     * Cached the same way as getArkShow.
     */
    public String getArkPreview() {
        if(arkPreview == null) {
            arkPreview = readBaseConfig("arkpreview");
        }
        return arkPreview;
    }

    /**
     * Cached the same way as getArkShow.
     */
    public String getDcDomain() {
        if(dcDomain == null) {
            dcDomain = readBaseConfig("dcdomain");
        }
        return dcDomain;
    }

    // 不缓存，以便setG3Domain的修改能立即生效
    public String getG3Domain() {
        // Reads the base map on every call, so a value written by setG3Domain shows up at once;
        // the field is consulted only when it is non-null.
        return g3Domain == null ? readBaseConfig("g3Domain") : g3Domain;
    }

    /**
     * Writes under the key that matches the current isDebug flag, so getG3Domain sees it only
     * while isDebug stays the same; a later initArkValues call overwrites it with the built-in
     * value.
     */
    public void setG3Domain(String g3Domain) {
        if(adBaseConfig == null) {
            adBaseConfig = new HashMap<String, String>();
        }
        adBaseConfig.put(isDebug ? "debug_g3Domain" : "g3Domain", g3Domain);
    }

    public String getAdMasterConfPath() {
        if(adMasterConfPath == null) {
            adMasterConfPath = readBaseConfig("adMasterPath");
        }
        return adMasterConfPath;
    }

    public String getAdMasterDomain() {
        return adMasterDomain;
    }

    public int getAVDTimerTick() {
        return avdTickDur;
    }

    public Boolean hasRamoteData() {
        return hasDownload;
    }

    /**
     * Does nothing on a null context. The stored CMS string is replayed before clearLogs, so the
     * ark map and hasDownload come back from the last run, while all earlier log entries are
     * dropped each time this runs.
     */
    public void setContext(Context context) {
        if(context != null) {
            spDb = context.getSharedPreferences(storedDbName, Context.MODE_PRIVATE);
            logDb = context.getSharedPreferences(logsDbName, Context.MODE_PRIVATE);

            if(spDb != null) {
                String storeData = spDb.getString(storedDbName,"");
                ARKDebugManager.showArkDebugInfo(TAG, "setArkValues - storeData=[" + storeData + "]");
                setArkValues(storeData);
                ARKDebugManager.setNativeLog("从存储中读取数据，数据：" + storeData);
            }

            // 初始化清理日志
            clearLogs();
        }
    }

    // 解析获得的CMS信息, 且存储数据
    public void setArkValues(String values) {
        // Expects pairs like k1,v1;k2,v2. Only the first two comma fields of a pair are used, and
        // a pair with no comma throws, so the whole string is rejected and the previous map, flag
        // and stored value stay as they were. A null or empty string changes nothing.
        if(!TextUtils.isEmpty(values)) {
            try {
                String[] strInfo = values.split(";");
                int lineCount = strInfo.length;

                Map<String, String> tempMap = new HashMap<String, String>();
                String[] txt = null;

                for (String str : strInfo) {
                    txt = str.split(",");
                    tempMap.put(txt[0], txt[1]);
                }
                // A string made only of semicolons splits to zero parts, so nothing is replaced or
                // stored. A key that appears twice keeps its last value.
                if (lineCount > 0) {
                    // Replaces the whole map, so the initArkValues defaults are no longer
                    // reachable once CMS data arrives.
                    adArkMap = tempMap;
                    hasDownload = true;
                    ARKDebugManager.setNativeLog("从CMS下载数据成功！下载条数：" + lineCount);

                    if (spDb != null) {
                        // commit writes synchronously, so the string is on disk before this
                        // returns and the next setContext can replay it.
                        spDb.edit().putString(storedDbName, values).commit();
                        ARKDebugManager.showArkDebugInfo("存储数据,数据：" + values);
                    }
                }
            } catch (Exception ex) {
                ARKDebugManager.showArkErrorInfo("从CMS下载数据失败", ex);
            }
        } else {
            ARKDebugManager.showArkDebugInfo("CMS数据为空,debug=" + hasDownload);
        }
    }

    public void setLocalConf(String conf) {

    }

    // 根据参数获取对应的ark值
    public String getArkByQueryParam(SimpleAdReqParams adReqParamsParam) {
        // Builds a key from the request, looks it up in the ark map, and on a miss retries a
        // shorter key; the result may still be null.
        ARKDebugManager.showArkDebugInfo("ConfigurationUtil::getArkByQueryParam - entry");

        String ark = null;
        BaseClientInfo clientInfo = adReqParamsParam.clientInfo;

        String deviceType  = null;
        LetvAppsType appStype = null;
        String cid         = null;

        String azType      = adReqParamsParam.azType;

        if (adReqParamsParam.clientInfo != null) {
            appStype = clientInfo.appType;
            deviceType = clientInfo.deviceType;

            cid = clientInfo.cid;
        }


        // ARK KEY
        String arkKey      	= buildArkKey(deviceType, appStype.value(), azType);
        // The fallback key keeps the base key plus any other_ prefix from the mobile pcode branch,
        // but not the prefix from the TV branch, nor the cid and live suffixes added below.
        String tempArkKey   = arkKey;

        // The other_ prefixes apply only before CMS data arrives, matching default keys such as
        // other_tv_letvVideo.
        if(hasDownload == false){
            if (clientInfo instanceof CommonClientInfo) {

                if (deviceType.equalsIgnoreCase(DeviceType.TV.value())) {

                    arkKey = "other_" + arkKey;
                }
            } else if (clientInfo instanceof MobileAppClientInfo) {

                String pCode = ((MobileAppClientInfo)clientInfo).dynamicParams.get("pcode");

                if((null != pCode) && (!TextUtils.isEmpty(pCode))){

                    // A 9-character pcode gets the prefix unless its characters 5 to 8 are 0000; a
                    // 13-character one always does; any other length leaves the key alone.
                    if(pCode.length() == 9){
                        if(!pCode.substring(5,9).equals("0000")){
                            arkKey = "other_" + arkKey;
                            tempArkKey = arkKey;

                        }
                    }else if(pCode.length() == 13){
                        arkKey = "other_" + arkKey;
                        tempArkKey = arkKey;
                    }

                }

            }
        }

        // Example before CMS data: deviceType letv-tv, app value letvVideo, an in-player azType
        // and cid 2 give letv-tv_letvVideo_2, which the defaults map to 553.
        if(null != cid){

            arkKey = arkKey + "_" + cid;
        }

        // In the same example a non-empty streamURL makes the full key letv-tv_letvVideo_2_l,
        // which misses, so the lookup falls back to letv-tv_letvVideo and returns 551.
        if(!TextUtils.isEmpty(clientInfo.streamURL)){

            arkKey = arkKey + "_" + "l";
        }

        ARKDebugManager.showArkDebugInfo("ConfigurationUtil::getArkByQueryParam - tempArkKey - " + tempArkKey);
        ARKDebugManager.showArkDebugInfo("ConfigurationUtil::getArkByQueryParam - fullArkKey - " + arkKey);

        ark =  readPropertiesFromArk(arkKey);

        // A missing key and an empty value both trigger the fallback lookup.
        if (TextUtils.isEmpty(ark)) {
            ark =  readPropertiesFromArk(tempArkKey);
        }

        ARKDebugManager.showArkDebugInfo("ConfigurationUtil::getArkByQueryParam - arkVal - " + ark);

        return ark;
    }

    /**
     * 读取ark数据的具体属性
     * @param key	属性关键字
     * @return	属性值结果
     */
    public String readPropertiesFromArk(String key) {
        String keyResult = null;
        try {
            // If adArkMap is still null, the exception is caught and logged and null is returned.
            keyResult = adArkMap.get(key);
        } catch (Exception e) {
            ARKDebugManager.showArkErrorInfo("获取配置信息出错", e);
        }
        return keyResult;
    }

    /**
     * 读取基本配置的具体属性
     * @param key	属性关键字
     * @return	属性值结果
     */
    private String readBaseConfig(String key) {
        String keyResult = null;
        try {
            // In debug mode only debug_ keys are read, with no fallback to the plain key; an unset
            // base map yields null through the catch.
            String keyWordDeb = isDebug ? "debug_" + key : key;

            keyResult = adBaseConfig.get(keyWordDeb);

        } catch (Exception e) {
            ARKDebugManager.showArkErrorInfo("获取配置信息出错", e);
        }
        return keyResult;
    }

    /**
     * 初始化ark公用属性
     */
    public void initArkValues() {
        // Production keys depend on broadcastId, so setBroadcastType must be called first. Calling
        // this again overwrites every base setting, including a value from setG3Domain, but leaves
        // an existing ark map alone.
        ARKDebugManager.showArkDebugInfo("ConfigurationUtilinitArkValues - entry");

        // 初始化基本配置
        if(adBaseConfig == null) {
            adBaseConfig = new HashMap<String, String>();
            if(adBaseConfig == null) {
                ARKDebugManager.showArkErrorInfo("OutOfMemory");
                return;
            }
        }

        // 填充基本配置数据
        if(adBaseConfig != null) {
            // 添加debug版本配置
            adBaseConfig.put("debug_X60_tv_poster", "283");
            adBaseConfig.put("debug_offline_tv_poster", "poster.data");
            adBaseConfig.put("debug_offline_tv_focus", "focus.data");
            adBaseConfig.put("debug_arkdomain", "test.ark.vendor.example");
            adBaseConfig.put("debug_arkshow", "http://test.ark.vendor.example/s?");
            adBaseConfig.put("debug_arkpreview", "http://test.ark.vendor.example/p?");
            adBaseConfig.put("debug_dcdomain", "http://dev.dc.vendor.example/va/?");
            adBaseConfig.put("debug_g3Domain", "g3.vendor.example");
            adBaseConfig.put("debug_adMasterPath", "http://ark.vendor.example/mma/tv/5.4.3/sdkconfig.xml");


            // Only the broadcast type decides which production endpoint set is written; the debug_
            // entries above are the same for every type.
            if(broadcastId == BroadcastType.CIBN) {
                adBaseConfig.put("X60_tv_poster", "160");
                adBaseConfig.put("offline_tv_poster", "poster.data");
                adBaseConfig.put("offline_tv_focus", "focus.data");
                adBaseConfig.put("arkdomain", "ark.cp21.ott.broadcaster.example");
                adBaseConfig.put("arkshow", "http://ark.cp21.ott.broadcaster.example/s?");
                adBaseConfig.put("arkpreview", "http://ark.cp21.ott.broadcaster.example/p?");
                adBaseConfig.put("dcdomain", "http://dc.cp21.ott.broadcaster.example/va/?");
                adBaseConfig.put("g3Domain", "cp21.ott.broadcaster.example");
                adBaseConfig.put("adMasterPath", "http://ark.cp21.ott.broadcaster.example/mma/tv/5.4.3/sdkconfig.xml");
            } else if(broadcastId == BroadcastType.GENERAL) {
                adBaseConfig.put("X60_tv_poster", "160");
                adBaseConfig.put("offline_tv_poster", "poster.data");
                adBaseConfig.put("offline_tv_focus", "focus.data");
                adBaseConfig.put("arkdomain", "ark.partner.example");
                adBaseConfig.put("arkshow", "http://ark.partner.example/s?");
                adBaseConfig.put("arkpreview", "http://ark.partner.example/p?");
                adBaseConfig.put("dcdomain", "http://dc.partner.example/va/?");
                adBaseConfig.put("g3Domain", "g3.vendor.example");
                adBaseConfig.put("adMasterPath", "http://ark.partner.example/mma/tv/5.4.3/sdkconfig.xml");
            } else {
                adBaseConfig.put("X60_tv_poster", "160");
                adBaseConfig.put("offline_tv_poster", "poster.data");
                adBaseConfig.put("offline_tv_focus", "focus.data");
                adBaseConfig.put("arkdomain", "ark.vendor.example");
                adBaseConfig.put("arkshow", "http://ark.vendor.example/s?");
                adBaseConfig.put("arkpreview", "http://ark.vendor.example/p?");
                adBaseConfig.put("dcdomain", "http://dc.vendor.example/va/?");
                adBaseConfig.put("g3Domain", "g3.vendor.example");
                adBaseConfig.put("adMasterPath", "http://ark.vendor.example/mma/tv/5.4.3/sdkconfig.xml");
            }
        }

        // 初始化和默认填充
        if(adArkMap == null){
            // Defaults are added only when no map exists, so data replayed by setContext before
            // this call is kept and the defaults skipped. Keys follow deviceType_appType with an
            // optional cid suffix, plus the clock and s variants and live keys ending in _l.
            adArkMap = new HashMap<String,String>();
            // 键格式: deviceType_appType_cid
            adArkMap.put("other_tv_letvVideo","454");
            adArkMap.put("other_tv_letvVideo_1","442");
            adArkMap.put("other_tv_letvVideo_2","425");
            adArkMap.put("other_tv_letvVideo_3","443");
            adArkMap.put("other_tv_letvVideo_4","444");
            adArkMap.put("other_tv_letvVideo_5","445");
            adArkMap.put("other_tv_letvVideo_9","446");
            adArkMap.put("other_tv_letvVideo_11","447");
            adArkMap.put("other_tv_letvVideo_14","448");
            adArkMap.put("other_tv_letvVideo_16","449");
            adArkMap.put("other_tv_letvVideo_20","450");
            adArkMap.put("other_tv_letvVideo_22","451");
            adArkMap.put("other_tv_letvVideo_23","452");
            adArkMap.put("other_tv_letvVideo_34","453");

            adArkMap.put("letv_letvVideo","509");
            adArkMap.put("letv_letvVideo_1","510");
            adArkMap.put("letv_letvVideo_2","511");
            adArkMap.put("letv_letvVideo_3","512");
            adArkMap.put("letv_letvVideo_4","513");
            adArkMap.put("letv_letvVideo_5","514");
            adArkMap.put("letv_letvVideo_9","515");
            adArkMap.put("letv_letvVideo_11","516");
            adArkMap.put("letv_letvVideo_14","517");
            adArkMap.put("letv_letvVideo_16","518");
            adArkMap.put("letv_letvVideo_20","519");
            adArkMap.put("letv_letvVideo_22","520");
            adArkMap.put("letv_letvVideo_23","521");
            adArkMap.put("letv_letvVideo_34","522");

            adArkMap.put("letv-tv_letvVideo","551");
            adArkMap.put("letv-tv_letvVideo_1","552");
            adArkMap.put("letv-tv_letvVideo_2","553");
            adArkMap.put("letv-tv_letvVideo_3","554");
            adArkMap.put("letv-tv_letvVideo_4","555");
            adArkMap.put("letv-tv_letvVideo_5","556");
            adArkMap.put("letv-tv_letvVideo_9","557");
            adArkMap.put("letv-tv_letvVideo_11","558");
            adArkMap.put("letv-tv_letvVideo_14","559");
            adArkMap.put("letv-tv_letvVideo_16","560");
            adArkMap.put("letv-tv_letvVideo_20","561");
            adArkMap.put("letv-tv_letvVideo_22","562");
            adArkMap.put("letv-tv_letvVideo_23","563");
            adArkMap.put("letv-tv_letvVideo_34","564");

            adArkMap.put("letv-tv_letvVideo_clock","739");

            adArkMap.put("letv-tv_letvVideo_s","760");

            adArkMap.put("letv-box_letvVideo","565");
            adArkMap.put("letv-box_letvVideo_1","566");
            adArkMap.put("letv-box_letvVideo_2","567");
            adArkMap.put("letv-box_letvVideo_3","568");
            adArkMap.put("letv-box_letvVideo_4","569");
            adArkMap.put("letv-box_letvVideo_5","570");
            adArkMap.put("letv-box_letvVideo_9","571");
            adArkMap.put("letv-box_letvVideo_11","572");
            adArkMap.put("letv-box_letvVideo_14","573");
            adArkMap.put("letv-box_letvVideo_16","574");
            adArkMap.put("letv-box_letvVideo_20","575");
            adArkMap.put("letv-box_letvVideo_22","576");
            adArkMap.put("letv-box_letvVideo_23","577");
            adArkMap.put("letv-box_letvVideo_34","578");

            adArkMap.put("letv-box_letvVideo_clock","740");

            adArkMap.put("letv-box_letvVideo_s","759");


            // 直播
            adArkMap.put("c1_living_l","427");
            adArkMap.put("c1s_living_l","428");
            adArkMap.put("c1a_living_l","429");
            adArkMap.put("c1b_living_l","430");
            adArkMap.put("c2_living_l","431");
            adArkMap.put("t1s_living_l","432");
            adArkMap.put("newc1s_living_l","433");
            adArkMap.put("s40_living_l","434");
            adArkMap.put("gs39_living_l","435");
            adArkMap.put("s50_living_l","436");
            adArkMap.put("s40air_living_l","437");
            adArkMap.put("s50air_living_l","438");
            adArkMap.put("x50air_living_l","439");
            adArkMap.put("x55air_living_l","440");
            adArkMap.put("x60_living_l","426");
            adArkMap.put("max70_living_l","441");

        }
    }

    /**
     * With CMS data the key is c when AdReqUrlUtil.isInPlayerAd accepts the azType and the azType
     * itself otherwise; without it the key is deviceType_appType, with _azType appended only for
     * non-in-player values. Example without data: tv, letvVideo and a non-in-player azType 2 give
     * tv_letvVideo_2.
     */
    private String buildArkKey(String deviceType, String appStype,
                               String azTValue) {
        String arkKey = null;

        ARKDebugManager.showArkDebugInfo("TAG::buildArkKey - deviceType - " + deviceType +
                "  appType - " + appStype +
                " azType - " + azTValue +
                " hasDownload - " + hasDownload);

        if (hasDownload) {
            if (AdReqUrlUtil.isInPlayerAd(azTValue)) {
                ARKDebugManager.showArkDebugInfo("ConfigurationUtil::buildArkKey - isInPlayerAd (return - c)");
                arkKey = "c";
            } else {
                arkKey = azTValue;
            }
        } else {
            arkKey = deviceType + "_" + appStype;

            if (!AdReqUrlUtil.isInPlayerAd(azTValue)) {
                arkKey = arkKey + "_" + azTValue;
            }

            ARKDebugManager.showArkDebugInfo("ConfigurationUtil::buildArkKey - return - key - " + arkKey);
        }

        return arkKey;
    }

    public void storeLogs(final String body) {

        // A null or empty body is dropped before anything is shown or queued.
        if ( ! TextUtils.isEmpty(body) ) {
            ARKDebugManager.showArkDebugInfo("storeLogs", body);
        } else {
            return;
        }

        // With no log file open, because setContext has not run, the body only reaches the debug
        // output.
        if (logDb != null) {
            // The Thread object is used only as a Runnable; the executor calls its run method on
            // its own worker thread.
            nativeLogThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (logDb != null) {
                            Map<String, ?> logMap = null;
                            // TreeMap orders keys as strings, and each key is the time in
                            // milliseconds, an underscore and a random 0 to 1000 suffix, so the
                            // oldest entries come first while the time keeps the same digit count.
                            // The value is a readable date in brackets followed by the body.
                            logMap = new TreeMap<String, Object>(logDb.getAll());

                            int mapSize = logMap.size();

                            // 超过50条日志时，删除最旧的日志
                            if (mapSize > 50) {
                                int index = 0;
                                for(Map.Entry<String, ?> entry : logMap.entrySet()) {
                                    // Worked count: with 51 entries, indexes 0 to 11 are removed,
                                    // which is the 12 oldest; 39 remain, and the new write brings
                                    // the total to 40.
                                    if (index++ > mapSize - 40) {
                                        break;
                                    }

                                    // 删除老的缓存
                                    logDb.edit().remove(entry.getKey()).commit();
                                }
                            }

                            // 写入新日志
                            logDb.edit().putString(System.currentTimeMillis() + "_" + Math.round(Math.random() * 1000), "[" + new Date() + "]" + body).commit();
                        }
                    } catch(Exception ex) {
                        ARKDebugManager.showArkErrorInfo("存储日志出错", ex);
                    }
                }
            });

            executor.submit(nativeLogThread);

        }
    }

    /**
     * Removes every log entry; setContext calls this each time it runs.
     */
    public void clearLogs() {

        if (logDb != null) {
            logDb.edit().clear().commit();
        }
    }

    /**
     * Joins the log values in key order, each followed by a carriage return, and posts them with
     * uniqueId, or unknown when it is empty, as the last path segment. Returns the response, or an
     * empty string when no log file is open or the post throws; the logs stay stored after
     * sending.
     */
    public String sendLogs(String uniqueId) {

        String result = "";
        SharedPreferences logMap = logDb;

        try {
            if (logMap != null) {
                StringBuilder logsBuilder = new StringBuilder();
                Map<String, Object> mSortedLogMap = new TreeMap<String, Object>(this.logDb.getAll());
                for(Map.Entry<String, ?> mapping: mSortedLogMap.entrySet()) {
                    logsBuilder.append(mapping.getValue()).append("\r");
                }
                result = HttpClientFactory.post("http://ark.vendor.example/apsdbg/mb/and" + (TextUtils.isEmpty(uniqueId) ? "/unknown" : "/" + uniqueId),
                        logsBuilder.toString());
            }
        } catch(Exception e ) {
            e.printStackTrace();
        }

        return result;
    }
}
