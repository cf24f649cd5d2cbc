/*
 * Parses an account-product JSON reply at construction. When ResultCode is "0", it walks
 * ProductArray and keeps in mLastTime the latest ExpiredTime among products whose numeric
 * ProductId is in a fixed set. It also builds VIPPackage and BasePackage from the entries whose
 * product name or Product_level matches. Parsing stops at the first JSON error, keeping whatever
 * was set by then.
 */
package com.letv.epg.component;

import com.letv.epg.model.VaildperiodBaseModel;
import com.letv.epg.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonVaildData {
	
	public VaildperiodBaseModel VIPPackage = null;
	public VaildperiodBaseModel BasePackage = null;
	
	/**
	 * Starting point for the latest expiry, in the same "yyyy-MM-dd HH:mm:ss" form that
	 * BetweenTime parses. It keeps this value when no listed product has a later ExpiredTime.
	 */
	public String mLastTime = "1970-01-01 00:00:01";
	
	public String data = null;
	public PersonVaildData(String jsonData){
		this.data = jsonData;
		JsonParse();
	}
	
	private void JsonParse(){
		try {
			JSONObject jsobj = new JSONObject(data);
			
			if(jsobj.getString("ResultCode").equals("0")){
				JSONArray JsArrobj = (JSONArray) jsobj.get("ProductArray");
				AppUtils.debugLog("BSS", JsArrobj.length()+"");
				
				for(int i=0; i < JsArrobj.length(); i++ ){
					JSONObject localJSONObject = JsArrobj.getJSONObject(i);
					String localProductId = localJSONObject.getString("ProductId");
					
					// A non-numeric ProductId throws NumberFormatException, which the
					// JSONException handler does not catch, so the exception leaves the
					// constructor.
					switch (Integer.parseInt(localProductId)) {
					case 2:
					case 3:
					case 4:
					case 13:
					case 17:
					case 18:
					case 19:
					case 20:
					case 21:
					case 22:
					case 24:
					case 25:
					case 26:
					case 27:
					case 28:
					case 29:
					case 30:
					case 35:
						String localTime = localJSONObject.getString("ExpiredTime");
						BetweenTime(localTime);
						break;
					default:
						break;
					}
					
					// optString gives "" for a missing Product_level, so then only the name can
					// match. A later matching entry replaces an earlier one; the same holds for
					// BasePackage below.
					if(localJSONObject.getString("ProductName").equals("增值产品包") || localJSONObject.optString("Product_level").equals("75B")){
						AppUtils.debugLog("BSS", localJSONObject.toString());
						VIPPackage = new VaildperiodBaseModel(localJSONObject);
					}
					
					if(localJSONObject.getString("ProductName").equals("基础产品包TV") || localJSONObject.optString("Product_level").equals("75A")){
						AppUtils.debugLog("BSS", localJSONObject.toString());
						BasePackage = new VaildperiodBaseModel(localJSONObject);
					}
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void BetweenTime(String localTime){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date mExp = null;
		Date currTime = null;
		AppUtils.debugLog("between", localTime);
		try {
			mExp = df.parse(localTime);
			currTime = df.parse(mLastTime);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		// A time that fails to parse leaves mLastTime unchanged.
		if(mExp == null || currTime == null)
			return;
		
		// Seconds from the new expiry to the current latest one. The result is zero or negative
		// when the new expiry is the same or later, and only then does it replace mLastTime.
		long mm = (currTime.getTime() - mExp.getTime())/1000;
		AppUtils.debugLog("between", currTime.getTime()+":"+mExp.getTime());
		// 保留最晚的过期时间
		if(mm <= 0)
			mLastTime = localTime;
 	}

}
