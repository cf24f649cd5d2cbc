/*
 * Builds a VASTInfo tree from an ad server's JSON response. A stream is first read into one
 * string, and the optional "vast" envelope is unwrapped. Header fields and the Policy block are
 * read next, and then each "Ad" entry is parsed down through InLine, its impressions and its
 * creatives into linear or non-linear ads. Each ad's AdParameters field is itself a JSON string;
 * it is parsed a second time to get the media url, display index, screen location and parameter
 * type. The AdData and Creative objects are passed down and written by the nested parsers. Finally
 * the resolved ark and client time are written back into the JSON, and it is serialized into
 * jsonStr.
 */
package com.letv.adlib.model.parsers;

import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.types.AdLocationType;
import com.letv.adlib.model.ad.types.AdParameterType;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.TimeType;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.ad.vast.AdParameters;
import com.letv.adlib.model.ad.vast.ClickThrough;
import com.letv.adlib.model.ad.vast.ClickTracking;
import com.letv.adlib.model.ad.vast.Creative;
import com.letv.adlib.model.ad.vast.Impression;
import com.letv.adlib.model.ad.vast.InLine;
import com.letv.adlib.model.ad.vast.LinearAd;
import com.letv.adlib.model.ad.vast.MediaFile;
import com.letv.adlib.model.ad.vast.NonLinearAd;
import com.letv.adlib.model.ad.vast.NonLinearAdsDef;
import com.letv.adlib.model.ad.vast.PolicyCuePoint;
import com.letv.adlib.model.ad.vast.PolicyData;
import com.letv.adlib.model.ad.vast.StaticResource;
import com.letv.adlib.model.ad.vast.Tracking;
import com.letv.adlib.model.ad.vast.TrackingDSPType;
import com.letv.adlib.model.ad.vast.VASTInfo;
import com.letv.adlib.model.ad.vast.VideoClick;
import com.letv.adlib.model.services.AdMasterService;
import com.letv.adlib.model.utils.MediaTypeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VASTDataJSONParser {

    /**
     * Reads the stream line by line and concatenates the lines without their line terminators,
     * which JSON tolerates as whitespace. Bytes are decoded with the default charset. An
     * IOException while reading is logged and yields null instead of an exception. The reader, and
     * with it the stream, is closed in every case.
     */
    public static VASTInfo parseAd(InputStream input, String arkId) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
        } catch (IOException e) {
            ARKDebugManager.showArkErrorInfo("解析广告String数据出错", e);
            return null;
        } finally {
            reader.close();
        }

        String jsonStr = sb.toString();
        return parseAd(jsonStr, arkId);
    }

    /**
     * The getString calls throw JSONException when a required header key is missing, and that
     * error leaves this method uncaught. Errors inside individual ads are handled per ad in
     * parseAdList.
     */
    public static VASTInfo parseAd(String jsonStr, String arkId) throws Exception {
        JSONObject jsonObj = new JSONObject(jsonStr);

        final VASTInfo vastData = new VASTInfo();

        JSONObject vastObj;
        // The envelope is optional, so both {"vast":{...}} and the bare object are accepted.
        if (jsonObj.has("vast"))
            vastObj = jsonObj.getJSONObject("vast");
        else
            vastObj = jsonObj;

        vastData.ip = vastObj.getString("ip");
        vastData.area_id = vastObj.getString("area_id");
        vastData.code = vastObj.getString("code");
        vastData.version = vastObj.getString("version");
        vastData.stime = vastObj.getString("stime");
        // Policy and ads both receive vastData as a back-reference, so they can reach the header
        // fields set just above.
        vastData.policy = parsePolicyList(vastObj, vastData);
        vastData.adDatas = parseAdList(vastObj, vastData);

        //请求未指定ark时使用返回数据中的ark
        if (TextUtils.isEmpty(arkId) && vastObj.has("ark")) {
            vastData.arkId = vastObj.getString("ark");
        } else {
            vastData.arkId = arkId;
        }

        // clienttime is a millisecond count stored as a string; a non-numeric value throws
        // NumberFormatException from Long.parseLong. When it is absent, the current time is used
        // and also written back, so the serialized jsonStr carries a clienttime.
        if (vastObj.has("clienttime")) {
            vastData.clientTime = Long.parseLong(vastObj.getString("clienttime"));
        } else {
            vastData.clientTime = System.currentTimeMillis();
            vastObj.put("clienttime", String.valueOf(System.currentTimeMillis()));
        }
        // Must run after clientTime is set, since it pairs the server's stime with that client
        // time.
        AdMasterService.Instance().setLastCSTimeSpan(vastData.stime, vastData.clientTime);

        // Done just before serializing, so jsonStr records the resolved ark. With org.json,
        // putting a null value removes the key instead.
        vastObj.put("ark", vastData.arkId);
        vastData.jsonStr = vastObj.toString();
        return vastData;
    }

    /**
     * A missing "Ad" key yields an empty list, never null. A present "Ad" that is not an array
     * throws.
     */
    private static ArrayList<AdData> parseAdList(JSONObject jsonObject, VASTInfo vastData) throws JSONException {
        if (!jsonObject.has("Ad")) {
            return new ArrayList<>();
        }
        final JSONArray adJsonArr = jsonObject.getJSONArray("Ad");
        final int adItemCount = adJsonArr.length();
        final ArrayList<AdData> list = new ArrayList<>(adItemCount);

        // sequence starts as the 1-based array position; the third ad gets 3. An "index" value
        // inside AdParameters can later replace it.
        for (int i = 0; i < adItemCount; i++) {
            AdData adData = new AdData();
            try {
                final JSONObject adObj = adJsonArr.getJSONObject(i);
                adData.id = adObj.getString("id");
                adData.order_id = adObj.getString("order_id");
                adData.order_item_id = adObj.getString("order_item_id");
                adData.cuepoint_type = adObj.getString("cuepoint_type");
                adData.lc = adObj.getString("lc");
                adData.impression_id = adObj.getString("impression_id");
                adData.sub = adObj.getString("sub");
                adData.vastInfo = vastData;
                final JSONObject inLineObj = adObj.getJSONObject("InLine");
                adData.sequence = i + 1;
                adData.InLine = parseInLine(inLineObj, adData);
            } catch (final JSONException e) {
                ARKDebugManager.showArkErrorInfo("解析广告JSON数据出错", e);
            }
            if (adData != null) {
                list.add(adData);
            }
        }
        return list;
    }

    /**
     * Returns null when there is no Policy. A Policy without CuePoint yields PolicyData whose
     * policyCuePointList is never assigned here. Exceptions are not caught, so a malformed cue
     * point aborts the whole parse.
     */
    private static PolicyData parsePolicyList(JSONObject jsonObject, VASTInfo vastData) throws JSONException {
        PolicyData data = null;
        JSONObject policyJsonObject;
        if (jsonObject.has("Policy")) {
            policyJsonObject = jsonObject.getJSONObject("Policy");
            data = new PolicyData();
            data.vastData = vastData;
        } else {
            return data;
        }
        if (policyJsonObject.has("CuePoint")) {
            JSONArray policyList = policyJsonObject.getJSONArray("CuePoint");
            int count = policyList.length();
            data.policyCuePointList = new ArrayList<PolicyCuePoint>(count);
            for (int i = 0; i < count; i++) {
                PolicyCuePoint policyCuePoint = new PolicyCuePoint();
                JSONObject pObject = policyList.getJSONObject(i);
                // Each cue point needs integer id, type, duration, startTime and timeType. type
                // and timeType are mapped to enums through their valueOf(int) lookups.
                if (pObject != null) {
                    policyCuePoint.id = pObject.getInt("id");
                    policyCuePoint.type = CuePointType.valueOf(pObject.getInt("type"));
                    policyCuePoint.duration = pObject.getInt("duration");
                    policyCuePoint.startTime = pObject.getInt("startTime");
                    policyCuePoint.timeType = TimeType.valueOf(pObject.getInt("timeType"));
                    data.policyCuePointList.add(policyCuePoint);
                }
            }
            return data;
        }
        return data;
    }

    /**
     * AdSystem, Impression and Creatives are required here. A missing one throws JSONException,
     * which parseAdList catches for this ad only.
     */
    private static InLine parseInLine(JSONObject inLineObj, AdData adData) throws JSONException {
        final InLine inLine = new InLine();
        inLine.AdSystem = inLineObj.getJSONObject("AdSystem").getString("cdata");
        final JSONArray imprJsonArr = inLineObj.getJSONArray("Impression");
        final int imprArrLength = imprJsonArr.length();
        final ArrayList<Impression> impressionList = new ArrayList<Impression>(imprArrLength);
        for (int i = 0; i < imprArrLength; i++) {
            final JSONObject imprObj = imprJsonArr.getJSONObject(i);
            // Each impression needs both "type" and "cdata". The type string is mapped to a
            // TrackingDSPType.
            impressionList.add(new Impression(TrackingDSPType.getTrackingDSPType(imprObj.getString("type")), imprObj.getString("cdata")));
        }
        inLine.impressions = impressionList;

        final JSONArray creativeArr = inLineObj.getJSONObject("Creatives").getJSONArray("Creative");
        final int creativesCount = creativeArr.length();
        final ArrayList<Creative> creatives = new ArrayList<Creative>(creativesCount);
        for (int i = 0; i < creativesCount; i++) {
            final JSONObject cObj = creativeArr.getJSONObject(i);
            final Creative creative = new Creative();

            creative.id = cObj.getString("id");

            // A creative may carry Linear, NonLinearAds, both or neither. Both parsers write
            // location and parameter type onto the same creative, so with both present the
            // non-linear values are written last.
            if (cObj.has("Linear")) {
                creative.Linear = parseLinearAd(cObj, adData, creative);
            }
            if (cObj.has("NonLinearAds")) {
                creative.NonLinearAds = parseNonLinearAds(cObj, adData, creative);
            }
            creatives.add(creative);
        }
        inLine.Creatives = creatives;
        return inLine;
    }

    /**
     * isLinearAd is set first, so it stays true even if the rest of this method throws. Duration,
     * adzone_id and AdParameters are required.
     */
    private static LinearAd parseLinearAd(JSONObject cObj, AdData adData, Creative creative) throws JSONException {
        adData.isLinearAd = true;
        LinearAd linear = new LinearAd();
        JSONObject linearObj = cObj.getJSONObject("Linear");
        linear.Duration = linearObj.getString("Duration");
        linear.adzone_id = linearObj.getString("adzone_id");

        final AdParameters adParams = new AdParameters(linearObj.getString("AdParameters"));
        linear.adParameters = adParams;


        // Throws JSONException when the AdParameters content is not a JSON object.
        JSONObject adParamsJsonObject = new JSONObject(adParams.content);

        // MediaFiles is always a non-null list. It holds the "url" entry first, if present, then
        // the "hpg_url" entry, so it can hold zero, one or two files.
        linear.MediaFiles = new ArrayList<MediaFile>();
        if(adParamsJsonObject.has("url")){
            String mediaUrl = adParamsJsonObject.getString("url");
            final String mediaMimeType = MediaTypeUtil.getResourceType(mediaUrl);
            MediaFile mFile = new MediaFile();
            mFile.type = mediaMimeType;
            mFile.fileURL = mediaUrl;
            if(adParamsJsonObject.has("splash_url")){
                mFile.splashURL = adParamsJsonObject.getString("splash_url");
            }
            linear.MediaFiles.add(mFile);
        }

        // An entry is added even when hpg_url is empty; it then has no fileURL or type set. A
        // non-empty value is trimmed and tagged "hpg".
        if(adParamsJsonObject.has("hpg_url")){
            String thirdDspUrl = adParamsJsonObject.getString("hpg_url");
            MediaFile mFile = new MediaFile();
            if(TextUtils.isEmpty(thirdDspUrl)==false) {
                mFile.fileURL = thirdDspUrl.trim();
                mFile.type = "hpg";
            }
            linear.MediaFiles.add(mFile);
        }

        if(adParamsJsonObject.has("index")){
            // A non-numeric index throws NumberFormatException. That is not a JSONException, so it
            // escapes parseAdList's catch and parseAd's caller receives it.
            final int index=Integer.parseInt(adParamsJsonObject.getString("index"));
            adData.sequence = index;
        }

        // Matching ignores case after trimming, so " Right_Bottom " maps to RIGHT_BOTTOM.
        // "center_top" maps to CENTER_UP. An unknown value leaves the creative's location
        // unchanged.
        if(adParamsJsonObject.has("location")){
            String loc = adParamsJsonObject.getString("location").trim();
            if(loc.equalsIgnoreCase("right_bottom")){
                creative.adLocationType = AdLocationType.RIGHT_BOTTOM;
            }else  if(loc.equalsIgnoreCase("left_bottom")){
                creative.adLocationType = AdLocationType.LEFT_BOTTOM;
            }else if(loc.equalsIgnoreCase("center_bottom")){
                creative.adLocationType = AdLocationType.CENTER_BOTTOM;
            }else if(loc.equalsIgnoreCase("right_top")){
                creative.adLocationType = AdLocationType.RIGHT_TOP;
            }else if(loc.equalsIgnoreCase("left_top")){
                creative.adLocationType = AdLocationType.LEFT_TOP;
            }else if(loc.equalsIgnoreCase("center_top")){
                creative.adLocationType = AdLocationType.CENTER_UP;
            }else if(loc.equalsIgnoreCase("left")){
                creative.adLocationType = AdLocationType.LEFT;
            }else if(loc.equalsIgnoreCase("right")){
                creative.adLocationType = AdLocationType.RIGHT;
            }else if(loc.equalsIgnoreCase("center")){
                creative.adLocationType = AdLocationType.CENTER;
            }
        }

        // "angle" selects the poster type. Any value other than the three listed leaves
        // adParamType unchanged.
        if(adParamsJsonObject.has("type")){
            String type = adParamsJsonObject.getString("type").trim();
            if(type.equalsIgnoreCase("angle")){
                creative.adParamType = AdParameterType.ADPARAM_POSTER;
            }else if(type.equalsIgnoreCase("qrcode")){
                creative.adParamType = AdParameterType.ADPARAM_QRCODE;
            }else if(type.equalsIgnoreCase("clock")){
                creative.adParamType = AdParameterType.ADPARAM_CLOCK;
            }
        }

        // linear.VideoClicks is assigned only when VideoClicks exists. clickTrackings stays unset
        // when ClickTracking is absent.
        VideoClick videoClick = new VideoClick();
        if (linearObj.has("VideoClicks")) {

            final JSONObject videoClickJSON = linearObj.getJSONObject("VideoClicks");

            if(videoClickJSON.has("ClickTracking")) {
                final JSONArray clickTrackingJson = videoClickJSON.getJSONArray("ClickTracking");

                final int trackingLength = clickTrackingJson.length();
                final ArrayList<ClickTracking> trackingArr = new ArrayList<ClickTracking>(trackingLength);

                for (int i = 0; i < trackingLength; i++) {
                    final JSONObject ctItem = clickTrackingJson.getJSONObject(i);
                    if (ctItem != null) {
                        trackingArr.add(new ClickTracking(TrackingDSPType.getTrackingDSPType(ctItem.getString("type")), ctItem.getString("cdata")));
                    }
                }
                videoClick.clickTrackings = trackingArr;
            }

            final ClickThrough through;
            // A missing ClickThrough becomes an empty URL rather than null.
            videoClick.clickThrough = through = new ClickThrough(videoClickJSON.has("ClickThrough")? videoClickJSON.getString("ClickThrough"):"");

            linear.VideoClicks = videoClick;
        }

        // TrackingEvents is required, and getJSONObject throws when it is missing. Each Tracking
        // entry needs event, cdata and type; offset is optional and stays unset without it.
        final JSONObject trackEventJsonObject = linearObj.getJSONObject("TrackingEvents");

        if (trackEventJsonObject != null) {
            final JSONArray trackEventJsonArray = trackEventJsonObject.getJSONArray("Tracking");
            final int trackEventLength = trackEventJsonArray.length();
            final ArrayList<Tracking> trackEventArrayList = new ArrayList<Tracking>(trackEventLength);
            for (int i = 0; i < trackEventLength; i++) {
                final Tracking track = new Tracking();
                final JSONObject trackObj = trackEventJsonArray.getJSONObject(i);
                track.event = trackObj.getString("event");
                if (trackObj.has("offset")) {
                    track.offset = trackObj.getString("offset");
                }
                track.url = trackObj.getString("cdata");
                track.trackingDSPType = TrackingDSPType.getTrackingDSPType(trackObj.getString("type"));
                trackEventArrayList.add(track);
            }
            linear.TrackingEvents = trackEventArrayList;
        }

        return linear;
    }

    /**
     * Parses each NonLinear item much as linear ads are parsed, but it builds a StaticResource
     * instead of media files. Its location mapping accepts only the six corner and edge values.
     * For example, "left" leaves the location unchanged here, where a linear ad would map it.
     */
    private static NonLinearAdsDef parseNonLinearAds(JSONObject cObj, AdData adData, Creative creative) throws JSONException {
        final NonLinearAdsDef nonLinearDef = new NonLinearAdsDef();
        final JSONObject nonLinearObj = cObj.getJSONObject("NonLinearAds");
        final JSONArray nonLinearArr = nonLinearObj.getJSONArray("NonLinear");
        final int nonLinearItemsCount = nonLinearArr.length();
        final ArrayList<NonLinearAd> nonLinears = new ArrayList<NonLinearAd>(nonLinearItemsCount);
        for (int i = 0; i < nonLinearItemsCount; i++) {
            final JSONObject nonLinearItem = nonLinearArr.getJSONObject(i);
            final NonLinearAd nonLinearAd = new NonLinearAd();
            nonLinearAd.adzone_id = nonLinearItem.getString("adzone_id");
            nonLinearAd.minSuggestedDuration = nonLinearItem.getString("minSuggestedDuration");

            // The raw AdParameters string is kept: it is wrapped in AdParameters and parsed as
            // JSON again further down.
            final String adParamStr = nonLinearItem.getString("AdParameters");

            AdParameters adParams = new AdParameters(adParamStr);
            nonLinearAd.adParameters = adParams;

            if (nonLinearItem.has("NonLinearClickThrough")) {
                nonLinearAd.NonLinearClickThrough = new ClickThrough(nonLinearItem.getString("NonLinearClickThrough"));
            }

            if (nonLinearItem.has("NonLinearClickTracking")) {
                final JSONArray clickTrackingJson = nonLinearItem.getJSONArray("NonLinearClickTracking");
                final int trackingLength = clickTrackingJson.length();
                final ArrayList<ClickTracking> trackingArr = new ArrayList<ClickTracking>(trackingLength);

                for (int j = 0; j < trackingLength; j++) {
                    final JSONObject ctItem = clickTrackingJson.getJSONObject(j);
                    if (ctItem != null) {
                        trackingArr.add(new ClickTracking(TrackingDSPType.getTrackingDSPType(ctItem.getString("type")), ctItem.getString("cdata")));
                    }
                }
                nonLinearAd.clickTrackings = trackingArr;
            } else {
                // When no click tracking is given, clickTrackings is an empty list, unlike linear
                // ads, where it stays unset.
                nonLinearAd.clickTrackings = new ArrayList<ClickTracking>();
            }

            final JSONObject apJsonObj = new JSONObject(adParamStr);
            if(apJsonObj.has("url")) {
                final String resURL = apJsonObj.getString("url");
                final String resType = MediaTypeUtil.getResourceType(resURL);
                nonLinearAd.staticResource = new StaticResource(resURL, resType);
            }

            // Every item writes the same adData, so with several items the last one carrying an
            // index decides the sequence.
            if(apJsonObj.has("index")) {
                final int index = Integer.parseInt(apJsonObj.getString("index"));
                adData.sequence = index;
            }

            if(apJsonObj.has("location")) {
                String loc = apJsonObj.getString("location").trim();
                if (loc.equalsIgnoreCase("right_bottom")) {
                    creative.adLocationType = AdLocationType.RIGHT_BOTTOM;
                } else if (loc.equalsIgnoreCase("left_bottom")) {
                    creative.adLocationType = AdLocationType.LEFT_BOTTOM;
                } else if (loc.equalsIgnoreCase("center_bottom")) {
                    creative.adLocationType = AdLocationType.CENTER_BOTTOM;
                } else if (loc.equalsIgnoreCase("right_top")) {
                    creative.adLocationType = AdLocationType.RIGHT_TOP;
                } else if (loc.equalsIgnoreCase("left_top")) {
                    creative.adLocationType = AdLocationType.LEFT_TOP;
                } else if (loc.equalsIgnoreCase("center_top")) {
                    creative.adLocationType = AdLocationType.CENTER_UP;
                }
            }

            if(apJsonObj.has("type")) {
                String type = apJsonObj.getString("type").trim();
                if(type.equalsIgnoreCase("angle")){
                    creative.adParamType = AdParameterType.ADPARAM_POSTER;
                }else if(type.equalsIgnoreCase("qrcode")){
                    creative.adParamType = AdParameterType.ADPARAM_QRCODE;
                }else if(type.equalsIgnoreCase("clock")){
                    creative.adParamType = AdParameterType.ADPARAM_CLOCK;
                }
            }

            // Replaces any resource built from "url" with one that uses this value as its URL and
            // "video/mp4" as its type.
            if(apJsonObj.has("specialCreativeType")) {
                final String url = apJsonObj.getString("specialCreativeType");
                nonLinearAd.staticResource = new StaticResource(url, "video/mp4");
            }

            // The message is attached to the existing resource, or it creates one with null url
            // and type.
            if(apJsonObj.has("message")) {
                final String message = apJsonObj.getString("message");
                if(nonLinearAd.staticResource!=null){
                    nonLinearAd.staticResource.message = message;
                } else {
                    nonLinearAd.staticResource = new StaticResource(null, null, message);
                }
            }

            if(apJsonObj.has("splash_url")){
                final String splash_url = apJsonObj.getString("splash_url");
                if(nonLinearAd.staticResource==null){
                    nonLinearAd.staticResource = new StaticResource();
                }
                if(nonLinearAd.staticResource!=null) {
                    nonLinearAd.staticResource.splash_url = splash_url;
                }
            }

            // Guarantees a non-null staticResource, using empty url and type when none of the keys
            // above were present.
            if(nonLinearAd.staticResource==null){
                nonLinearAd.staticResource = new StaticResource("", "");
            }
            nonLinears.add(nonLinearAd);
        }
        nonLinearDef.items = nonLinears;
        return nonLinearDef;
    }
}
