/*
 * Requests the user's product list from the same endpoint the consumption screen uses and, when
 * ResultCode is "0", steps through each ProductArray entry. JSON errors are logged against the
 * request URL instead of thrown.
 */
package com.letv.epg.data;

import android.content.Context;
import android.util.Log;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListData {

	private Context context;

	public ProductListData(Context context) {
		this.context = context;
	}

	/**
	 * The returned list is created up front and is never null.
	 */
	public List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String url = new StringBuilder(String.valueOf(StaticConst.EpgUrl))
				.append("/android/product/list.shtml?bmsUserId=").append(StaticConst.userInfo.getBmsUserId()).toString();
		String s = HttpUtil.httpGetStrData(url);

		try {
			JSONObject obj = new JSONObject(s);
			// Any code other than "0", or a missing ProductArray, skips the loop.
			if ("0".equals(obj.optString("ResultCode"))) {
				JSONArray array = obj.optJSONArray("ProductArray");
				if (array != null) {
					JSONObject o;

					for (int i = 0; i < array.length(); i++) {
						o = array.getJSONObject(i);
						o.optString("ProductId"); // 获取产品包ID
						o.optString("ProductName"); // 获取产品包名称
						o.optInt("ProductFee"); // 获取产品包费用
						o.optString("ProductType"); // 获取产品包类型
						o.optString("SubscribeTime"); // 获取产品包订阅时间
						o.optString("ExpiredTime"); // 获取产品包过期时间
						o.optString("SubContentId"); // 获取产品包SubContentId值
						o.optString("ContentName"); // 获取产品包ContentName值
					}
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught here; other exceptions propagate to the caller.
			Log.e(url, e.getMessage(), e);
		}

		return list;
	}
}
