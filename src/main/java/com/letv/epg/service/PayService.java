/*
 * Client for payment pages on the EPG server. Each method prefixes StaticConst.EpgUrl to a fixed
 * path. payMenu and myAccount fetch JSON and flatten it into Simple rows for list display.
 * productSubscribeUrl only builds a URL and performs no request. Both fetching methods log and
 * swallow any exception, returning whatever rows were collected before the failure.
 */
package com.letv.epg.service;

import android.util.Log;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.pojo.Balance;
import com.letv.epg.pojo.Simple;
import com.letv.epg.util.HttpUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 
 * @description 支付
 * 
 */
public class PayService extends DataService {
	static final String myAccount = "/1/android/myAccount.shtml";
	static final String productSubscribe = "/1/android/productSubscribe.shtml";
	static final String payMenu = "/1/android/payMenu.shtml";
	
	/**
	 * 
	 * @description 获取支付列表
	 * @return List<Simple>
	 *
	 */
	public List<Simple> payMenu() {
		List<Simple> list = new ArrayList<Simple>();
		try {
			StringBuffer url = new StringBuffer();
			url.append(StaticConst.EpgUrl);
			url.append(payMenu);
			String jsonStr = HttpUtil.httpGetStrData(url.toString());
			// The response must be an object with a "data" array. Anything else throws and leaves
			// the list empty.
			JSONArray arr = JSONObject.fromBean(jsonStr).getJSONArray("data");
			for(int i=0;i<arr.length();i++) {
				JSONObject json=arr.getJSONObject(i);
				String name=json.optString("name");
				String type=json.optString("type");
				Simple s = new Simple();
				s.setName(name);
				s.setType(type);
				// column1 repeats the name so a generic list view can show it.
				s.setColumn1(s.getName());
				list.add(s);
			}
			
		}catch (Exception e) {
			Log.e("userAuth1", "userAuth", e);
		}
		return list;
	}
	/**
	 * 
	 * @description 账户信息
	 * @param bmsUserId
	 * @return List<Simple>
	 *
	 */
	public List<Simple> myAccount(String bmsUserId) {
		List<Simple> list = new ArrayList<Simple>();
		try {
			StringBuffer url = new StringBuffer();
			url.append(StaticConst.EpgUrl);
			url.append(this.myAccount);
			url.append("?bmsUserId=").append(bmsUserId);
			String jsonStr = HttpUtil.httpGetStrData(url.toString());
			JSONObject json = JSONObject.fromBean(jsonStr);
			// Rows are built only when ResultCode is exactly "0". Any other code returns an empty
			// list.
			String resultCode = json.getString("ResultCode");
			if (resultCode.equals("0")) {
				JSONArray accountArray = json.getJSONArray("AccountArray");
				for (int i = 0; i < accountArray.length(); i++) {
					JSONObject accountJson = accountArray.getJSONObject(i);
					JSONArray balanceArray = accountJson.getJSONArray("BalanceArray");
					for (int j = 0; j < balanceArray.length(); j++) {
						JSONObject balanceJson = balanceArray.getJSONObject(j);
						String balanceType = balanceJson.getString("BalanceType");
						// A missing Balance or BalanceType throws and stops the loops, keeping
						// only the rows already added.
						double balance = balanceJson.getDouble("Balance");
						
						Balance balanceObj = new Balance();
						// Type "12A" is shown as cash, with the value taken in fen and turned into
						// yuan. For example, 1234 becomes "12.34 元".
						if("12A".equals(balanceType)) {
							balanceObj.setBalanceTypeName("现金");
							balanceObj.setBalance(new StringBuilder(fenToYuan(balance).toString()).append(" 元").toString());
						}else {
							balanceObj.setBalanceTypeName("乐点");
							// Any other balance type is shown as points, and intValue truncates
							// toward zero, so 99.7 becomes "99 点".
							int balanc_int = Double.valueOf(balance).intValue();
							balanceObj.setBalance(new StringBuilder(Integer.toString(balanc_int).toString()).append(" 点").toString());
						}
						balanceObj.setBalanceType(balanceType);
						Simple s = new Simple();
						s.setBalance(balanceObj);
						// column1 holds the type label and column2 the formatted amount.
						s.setColumn1(balanceObj.getBalanceTypeName());
						s.setColumn2(balanceObj.getBalance());
						list.add(s);
					}
				}
			}
		}catch (Exception e) {
			Log.e("userAuth2", "userAuth", e);
		}
		return list;
	}
	/**
	 * 
	 * @description 产品包订购地址
	 * @param bmsUserId
	 * @param productId
	 * @param productType
	 * @param payType
	 * @return String
	 *
	 */
	public String productSubscribeUrl(String bmsUserId,String productId,String productType,String payType,String contentId,String subContentId) {
		StringBuffer url = new StringBuffer();
		url.append(StaticConst.EpgUrl);
		url.append(this.productSubscribe);
		url.append("?");
		url.append("bmsUserId=").append(bmsUserId);
		url.append("&productId=").append(productId);
		url.append("&productType=").append(productType);
		url.append("&payType=").append(payType);
		// Null content ids become empty values, giving "&contentId=" instead of the text "null".
		// The other four arguments are appended as-is and none are URL-encoded.
		contentId = contentId==null?"":contentId;
		url.append("&contentId=").append(contentId);
		subContentId = subContentId==null?"":subContentId;
		url.append("&subContentId=").append(subContentId);
		return url.toString();
	}
	
	
	protected BigDecimal fenToYuan(double fen) {
		// new BigDecimal(double) takes the exact binary value. It is divided by 100 to two places,
		// rounding half up, so 1005 gives 10.05 and 0.5 gives 0.01.
		BigDecimal f = new BigDecimal(fen);
		BigDecimal r = f.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
		return r;
	}
}
