/*
 * Builds the rows of the person-center menu from one backend request. getData fetches the
 * person-center JSON, keeps it in the field o, pulls the user's expiry product from it and formats
 * its expiry date. It then emits account, order and play-log rows, each a map with title, info and
 * img keys. isShowPersionCenter reads the stored response, so it reflects only the latest getData
 * call. The play-log text comes from shared static state rather than from this request.
 */
package com.letv.epg.data;

import android.content.Context;
import android.util.Log;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.pojo.Product;
import com.letv.epg.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PersonCenterData extends BaseData {
	/** 上次播放的内容 */
	public static String lastPlayedContentName = "";
	
	private Context context;
	/**
	 * Set by getData to the formatted expiry text; it is null when no expiry product came back.
	 */
	public String expiredTimeInfo;
	/**
	 * Holds the last response stored by getData; it is null before getData runs or after a failed
	 * request.
	 */
	public JSONObject o = null;
	
	public PersonCenterData(Context context){
		this.context = context;
	}
	
	public List<Map<String,Object>> getData(){
		// Order matters: the response feeds the expiry product, which in turn feeds the expiry
		// text shown in the account row.
		o = requestPersonCenter();
		Product p = getUserExpiryProduct(o);
		expiredTimeInfo = getProductInfo(p);
		String orderListTip = StaticConst.userInfo.getApkCenterOrderListTip();
		
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		String title = context.getString(R.string.my_account);
		// Each row is added only when its localized title is not in the user's hidden list, so the
		// result holds zero to three maps.
		if(!StaticConst.userInfo.isHiddenItem(title)) {
			StringBuffer info = new StringBuffer();
			info.append("MAC：").append(StaticConst.userInfo.getMac());
			// The VIP part is shown only when an expiry text was produced.
			if(expiredTimeInfo != null && !"".equals(expiredTimeInfo)){
				info.append(" VIP会员").append(expiredTimeInfo);
			}
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("title", title);
			map.put("info",info.toString());
			map.put("img", R.drawable.icon_a_1);
			list.add(map);
		}
		title = context.getString(R.string.order);
		if(!StaticConst.userInfo.isHiddenItem(title)) {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("title",title);
			map.put("info", orderListTip);
			map.put("img", R.drawable.icon_a_2);
			list.add(map);
		}
		title = context.getString(R.string.play_log);
		if(!StaticConst.userInfo.isHiddenItem(title)) {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("title",title);
			map.put("info", "您上次观看了  " + getPlayLog());
			map.put("img", R.drawable.icon_a_3);
			list.add(map);
		}
		
		return list;
	}
	
	
	/**
	 * 请求个人中心接口，返回结果为 JSONObject 对象
	 * 
	 * @return
	 */
	private JSONObject requestPersonCenter() {
		// Any request or JSON failure is logged against the URL, and null is returned.
		JSONObject o = null;
		String url = new StringBuilder(String.valueOf(StaticConst.EpgUrl)).append("/android/person/center.shtml?bmsUserId=").append(StaticConst.userInfo.getBmsUserId()).toString();
		try {
			String s = HttpUtil.httpGetStrData(url);
			o = new JSONObject(s);
		} catch (Exception e) {
			Log.e(url, e.getMessage(), e);
		}

		return o;

	}

	private Product getUserExpiryProduct(JSONObject o) {
		Product p = null;
		
		if (o != null) {
			
			JSONObject upo = o.optJSONObject("userExpiryProduct");
			
			if (upo != null) {
				
				// A product is built only when the nested object reports ResultCode "0"; otherwise
				// null is returned.
				if ("0".equals(upo.optString("ResultCode"))) {
					p = new Product();
					
					p.setProductId(upo.optString("ProductId"));
					p.setProductName(upo.optString("ProductName"));
					p.setProductFee(upo.optString("ProductFee"));
					p.setProductType(upo.optString("ProductType"));
					p.setSubscribeTime(upo.optString("SubscribeTime"));
					p.setExpiredTime(upo.optString("ExpiredTime"));
					p.setSubcontentId(upo.optString("SubContentId"));
					p.setContentName(upo.optString("ContentName"));
				}
			}
		}
		
		return p;
	}

	/**
	 * 取到期时间的日期部分，已过期时在后面加上“（已过期）”
	 * @return 处理后的到期时间
	 */
	private String getProductInfo(Product product) {
		
		String expiredTime = null;
		if (product != null) {
			expiredTime = product.getExpiredTime();
			if(expiredTime == null || expiredTime.equals("")) {
			} else {
				// A null product gives null; an empty or unparsable expiry is returned unchanged.
				Long d = super.getDayDiff(expiredTime);
				if(d == null) {

				} else {
					// getDayDiff is positive once today is past the expiry date, so an earlier
					// date is marked expired and today still counts as valid; substring(0,10)
					// keeps the yyyy-MM-dd part.
					if(d > 0 ) {
						//已过期
						expiredTime = expiredTime.substring(0,10) + "（已过期）";
					} else {
						//尚未过期
						expiredTime = expiredTime.substring(0,10);
					}
				}
			}
		}
		
		return expiredTime;
	}
	
	public void setExpiredTimeInfo(String expiredTimeInfo){
		this.expiredTimeInfo=expiredTimeInfo;
	}


	public String getExpiredTimeInfo() {
		return expiredTimeInfo;
	}

	/**
	 * 有推荐内容时显示推荐内容名称，否则显示上次播放的内容名称
	 * @return
	 */
	private String getPlayLog() {
		String name;
		// A positive recommendation id makes the recommended content name win over the last played
		// name.
		if(StaticConst.mHistroyBlock.getRecommendId() != null && StaticConst.mHistroyBlock.getRecommendId() > 0){
			name = StaticConst.mHistroyBlock.getContentName();
		}else{
			name = lastPlayedContentName;
		}
		return name;
	}
	
	public boolean isShowPersionCenter(){
		// Returns true unless relate has showCharge or useBoss set; a null response or a missing
		// relate keeps it true.
		boolean isHidden = true;
		
		if(o != null){
			JSONObject relate = o.optJSONObject("relate");
			if (null != relate) {
				boolean showCharge = relate.optBoolean("showCharge");
				boolean useBoss = relate.optBoolean("useBoss");
				if (showCharge || useBoss) {
					isHidden = false;
				}
			}
		}
		
		return isHidden;
	}
	
}
