/*
 * Turns the user's purchased products into rows for a consumption list. getData fetches the
 * product list, and for each ProductArray entry builds a map with a title, a validity line and,
 * when the expiry parses, a status icon chosen through BaseData.getDayDiff. The string fields hold
 * the JSON key names read from each entry.
 */
package com.letv.epg.data;

import android.content.Context;
import android.util.Log;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonConsumptionData extends BaseData{
	private Context context;
	private String bmsProductId = "ProductId";
	private String bmsProductName = "ProductName";
	private String bmsProductFee = "ProductFee";
	private String bmsProductType = "ProductType";
	private String bmsSubscribeTime = "SubscribeTime";
	private String bmsExpiredTime = "ExpiredTime";
	private String bmsSubContentId = "SubContentId";
	private String bmsContentName = "ContentName";
	
	public PersonConsumptionData(Context context){
		this.context = context;
	}
	
	public List<Map<String,Object>> getData(){
		// Stays null when ResultCode is not "0" or ProductArray is missing; an exception partway
		// through the array returns the rows built so far.
		List<Map<String,Object>> list = null;
		String url = new StringBuilder(String.valueOf(StaticConst.EpgUrl)).append("/android/product/list.shtml?bmsUserId=").append(StaticConst.userInfo.getBmsUserId()).toString();
		AppUtils.debugLog("between",new StringBuilder(String.valueOf(StaticConst.EpgUrl)).append("/android/product/list.shtml?bmsUserId=").append(StaticConst.userInfo.getBmsUserId()).toString());
		String s = HttpUtil.httpGetStrData(url);
		
		try {
			JSONObject obj = new JSONObject(s);
			if("0".equals(obj.optString("ResultCode"))) {
				JSONArray array = obj.optJSONArray("ProductArray");
				if(array != null){
					list = new ArrayList<Map<String,Object>>();
					JSONObject o;
					Map<String,Object> map;
					String name,subscribeTime,expiredTime,type,contentName;
					Long d;
					for(int i = 0;i < array.length();i++){
						o = array.getJSONObject(i);
						o.optString(bmsProductId);			//获取产品包ID
						name = o.optString(bmsProductName);		//获取产品包名称
						o.optInt(bmsProductFee);			//获取产品包费用
						type = o.optString(bmsProductType);		//获取产品包类型
						subscribeTime = o.optString(bmsSubscribeTime);		//获取产品包订阅时间
						expiredTime = o.optString(bmsExpiredTime);		//获取产品包过期时间
						contentName = o.optString(bmsContentName);		//获取产品包ContentName值，用于更新我的消费显示
						map = new HashMap<String,Object>();
						
						// img is set only when ExpiredTime parses: a past expiry gets m_not, and
						// today or later gets m_use.
						if(expiredTime == null || expiredTime.equals("")) {
							
						} else {
							d= super.getDayDiff(expiredTime);
							if(d == null) {
								
							} else {
								if(d > 0 ) {
									//已过期
									map.put("img",R.drawable.m_not);
								} else {
									//尚未过期
									map.put("img",R.drawable.m_use);
								}
							}
						}
						
						// optString gives "" rather than null for a missing key; values shorter
						// than ten characters are kept whole.
						if(subscribeTime != null){
							subscribeTime = subscribeTime.substring(0, Math.min(10, subscribeTime.length()));
						} else {
							subscribeTime = "";
						}
						
						if(expiredTime != null){
							expiredTime = expiredTime.substring(0, Math.min(10, expiredTime.length()));
						} else {
							expiredTime = "";
						}
						
						
						//替换product名称
						if("57F".equals(type)) {
							// For type 57F the row shows the content name in place of the product
							// name.
							name = contentName;
						}
						// With dates A and B this reads "A 至 B日有效（A订购）".
						String info = subscribeTime + " 至 " + expiredTime + "日有效（" + subscribeTime + "订购）";
						map.put("title", name);
						map.put("info",info);
						list.add(map);
					}
				}
			}
		}catch(Exception e){
			Log.e(url, e.getMessage(), e);

		}
		
		return list;
	}
}
