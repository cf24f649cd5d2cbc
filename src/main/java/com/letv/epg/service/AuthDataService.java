/*
 * Calls the user-auth and play-auth HTTP endpoints under a domain the caller supplies, and maps
 * the JSON replies into UserInfo, OrderPage and DanDianOrder beans. userAuth hands its UserInfo to
 * StaticConst.setUserInfo. playAuth reads the BMS user id from StaticConst.userInfo, so a user
 * must be held there before playAuth is called. orderList and getDanDianOrder both go through
 * playAuth, and on reply code "207" they pass the raw reply to getDanDianProduct, which picks the
 * first "57F" product and converts fees from fen to yuan.
 */
package com.letv.epg.service;

import android.util.Log;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.pojo.DanDianOrder;
import com.letv.epg.pojo.OrderPage;
import com.letv.epg.pojo.Period;
import com.letv.epg.pojo.PlayParam;
import com.letv.epg.pojo.Product;
import com.letv.epg.pojo.RsModel;
import com.letv.epg.pojo.UserInfo;
import com.letv.epg.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class AuthDataService extends DataService{
	
	
	/**
	 * Appended to the caller's dataDomain, giving e.g. dataDomain + "/1/android/userAuth.shtml".
	 */
	final static String userAuthUrl = "/1/android/userAuth" + URL_SUFFIX;
	final static String playAuthUrl = "/1/android/playAuth" + URL_SUFFIX;
	
	/**
	 * Returns null when the request or the parse throws. Otherwise it returns a UserInfo built
	 * with opt reads, so missing keys become empty strings, false or 0 rather than errors.
	 */
	public UserInfo userAuth(String dataDomain, String userName, String userPassword, 
			String mac, String platFormType, String adslName){
		
		StringBuffer url = new StringBuffer();
		url.append(dataDomain);
		url.append(userAuthUrl);
		// Only userName and password are URL-encoded; mac and platFormType go in as given, and
		// adslName is added only when non-null.
		url.append("?userName=" + encodeParam(userName));
		url.append("&password=" + encodeParam(userPassword));
		url.append("&mac=" + mac);
		url.append("&platFormType=" + platFormType);
		if(adslName != null){
			url.append("&adslName=");
			url.append(adslName);
		}
		// 日志中不输出密码
		String logUrl = dataDomain + userAuthUrl + "?userName=" + userName;
		JSONObject obj = null;
		Log.e("userAuth0", logUrl);
		// A failure here is only logged. obj stays null and the method returns null.
		try {
			String jsonStr = HttpUtil.httpGetStrData(url.toString());
			obj = JSONObject.fromBean(jsonStr);
		} catch (Exception e) {
			Log.e("userAuth0", "userAuth", e);
		}
		
		Log.e("userAuth0", logUrl);
		
		UserInfo m = null;
		if(obj != null){
			m = new UserInfo();
			
			String name = obj.optString("BmsUserName");
			String resultCode = obj.optString("ResultCode");
			String bmsUserId1 = obj.optString("BmsUserId");
			String description = obj.optString("Description");
			String groupType = obj.optString("GroupType");
			boolean isLeaveNetwork = obj.optBoolean("isLeaveNetwork");
			Integer leaveNetworkStatus = obj.optInt("leaveNetworkStatus");
			boolean useBoss = obj.optBoolean("useBoss");
			boolean showCharge = obj.optBoolean("showCharge");
			// openApkPay and hiddenItem come from the nested relate object. Without relate they
			// stay false and null, so isHiddenItem hides nothing.
			boolean openApkPay = false;
			String hiddenItem = null;
			JSONObject relate = obj.optJSONObject("relate");
			if(relate != null){
				openApkPay = relate.optBoolean("openApkPay");
				hiddenItem = relate.optString("hiddenItem");
			}
			
			
			m.setResultCode(resultCode);
			m.setBmsUserId(bmsUserId1);
			m.setDescription(description);
			m.setGroupType(groupType);
			m.setLeaveNetwork(isLeaveNetwork);
			m.setLeaveNetworkStatus(leaveNetworkStatus);
			m.setUseBoss(useBoss);
			m.setShowCharge(showCharge);
			m.setName(name);
			m.setCustName(obj.optString("CustName"));
			// Taken from the argument, not from the response.
			m.setMac(mac);
			m.setOpenApkPay(openApkPay);
			m.setHiddenItem(hiddenItem);
			m.setAdslName(obj.optString("Adsl_Name"));
			m.setApkCenterOrderListTip(obj.optString("apkCenterOrderListTip"));
			
			// Stored before the stream order is parsed, so StaticConst already holds this user if
			// that parse throws.
			StaticConst.setUserInfo(m);
			
			//获取码流列表
			String codeStreamIdsFocousSort = obj.optString("codeStreamIdsSort");
			initCodeStreamIdsFocousSortList(codeStreamIdsFocousSort);
		}
		
		return m;
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding. UTF-8 support is required of
	 * every Java platform, so the fallback returning the raw value is not reached in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void initCodeStreamIdsFocousSortList(String codeStreamIdsFocousSort) {
		// Null or empty input leaves any previously stored list untouched. Otherwise "3,1,2"
		// becomes [3, 1, 2] in that order. A blank or non-numeric entry, as in "3,,2", makes
		// Integer.valueOf throw NumberFormatException, which userAuth does not catch.
		if(StringUtils.isNotEmpty(codeStreamIdsFocousSort)){
			String[] ids = codeStreamIdsFocousSort.split(",");
			List<Integer> list = new ArrayList<Integer>();
			for(int i = 0; i < ids.length; i++){
				list.add(Integer.valueOf(ids[i]));
			}
			
			StaticConst.getInstance().setCodeStreamIdsFocousSortList(list);
		}
	}
	
	/**
	 * Returns the raw reply text. The ids are joined by string concatenation, so a null Long is
	 * sent as "null".
	 */
	public String playAuth(String dataDomain, Long columnId, Long subContentId, Long contentId, Long columnIdContentId){
		StringBuffer url = new StringBuffer();
		url.append(dataDomain);
		url.append(playAuthUrl);
		url.append("?columnId=" + columnId);
		url.append("&subContentId=" + subContentId);
		url.append("&contentId=" + contentId);
		url.append("&columnIdContentId=" + columnIdContentId);
		// Needs StaticConst.userInfo to hold a user, normally the one userAuth stored.
		url.append("&bmsUserId=" + StaticConst.userInfo.getBmsUserId());
		String rs = null;
		rs = HttpUtil.httpGetStrData(url.toString());
		return rs;
	}
	
	/**
	 * Builds an OrderPage from a play-auth reply. getString requires a ResultCode key, and the
	 * footer is filled with a null FooterPage.
	 */
	public OrderPage orderList(String dataDomain, Long columnId, Long subContentId,
			Long contentId, Long columnIdContentId, Integer videoType,
			Long videoId, Integer orderNumber, Long stream){
		String rs = playAuth(dataDomain, columnId, subContentId, contentId, columnIdContentId);
		JSONObject productJson = JSONObject.fromBean(rs);
		String resultCode = productJson.getString("ResultCode");
		
		OrderPage data = new OrderPage();
		data.setResultCode(resultCode);
		data.setDescription(productJson.optString("Description"));
		data.setColumnId(columnId);
		data.setSubContentId(subContentId);
		data.setColumnIdContentId(columnIdContentId);
		data.setVideoType(videoType);
		
		// For example, videoType 2 with videoId 88 copies all three episode fields, while
		// videoType 1 leaves them unset.
		if(videoId != null && 2 == videoType){
			data.setVideoId(videoId);
			data.setOrderNumber(orderNumber);
			data.setStream(stream);
		}
		Product product = new Product();
		if (resultCode.equals("207")) {
			product = getDanDianProduct(rs);
		}
		fillFooter(data, null);
		return data;
	}
	
	/**
	 * Wraps the play-auth code and description in an RsModel. A product is attached only for code
	 * "207", and even then it is null if no "57F" entry exists.
	 */
	public DanDianOrder getDanDianOrder(PlayParam param){

		DanDianOrder danDianOrder = new DanDianOrder();
		RsModel rsModel = new RsModel();
		String rs = playAuth(param.getDataDomain(), param.getColumnId(), param.getSubContentId(), param.getContentId(), param.getColumnContentId());
		JSONObject productJson = JSONObject.fromBean(rs);
		String resultCode = productJson.getString("ResultCode");
		String description = productJson.optString("Description");
		
		rsModel.setResultCode(resultCode);
		rsModel.setDescription(description);
		if("207".equals(resultCode)){
			Product product = getDanDianProduct(rs);
			danDianOrder.setProduct(product);
		}
		danDianOrder.setRsModel(rsModel);
		
		return danDianOrder;
	}
	
	/**
	 * Returns the first "57F" product from ProductArray. It returns null if no entry is "57F", the
	 * code is not 207 or the array is empty. On any exception, whatever was built so far is returned.
	 */
	private Product getDanDianProduct(String rs) {
		Product product = null;
		
		try{
			JSONObject productJson = JSONObject.fromBean(rs);
			
			String resultCode = productJson.optString("ResultCode");
			if(resultCode.equals("207")){
			
				// getJSONArray throws when ProductArray is missing, and the catch below turns that
				// into a null result.
				JSONArray productArray = productJson.getJSONArray("ProductArray");
					
				for(int i = 0; i < productArray.length(); i++) {
					JSONObject json = productArray.getJSONObject(i);
					String productType = json.optString("ProductType");
					if("57F".equals(productType)){
						product = new Product();
						String productId = json.optString("ProductId");
						String productName = json.optString("ProductName");
						String productDescription = json.optString("ProductDescription");
						String payType = json.optString("PayType");
						String productTypeDescription = json.optString("ProductTypeDescription");
						Integer  productFee= json.optInt("ProductFee");
						Integer  srcFee= json.optInt("SrcFee");
						String paywayType = json.optString("PaywayType");
						String imgUrl = json.optString("ImgUrl");
						String productLevel = json.optString("Prodcut_level");
								
						// With a PeriodArray, fees are set on each period and the product-level
						// fees stay unset. Without one, ProductFee and SrcFee are set on the
						// product in yuan.
						JSONArray periodArray = json.optJSONArray("PeriodArray");
						List<Period> periodlist = new ArrayList<Period>();
						if(periodArray != null){
							for(int j = 0; j < periodArray.length(); j++){
								JSONObject js = periodArray.getJSONObject(j);
								
								String periodId = js.optString("PeriodId");
								String periodName = js.optString("PeriodName");
								Integer periodFee = js.optInt("PeriodFee");
								Integer periodSrcFee = js.optInt("PeriodSrcFee");
								String periodImgUrl = js.optString("ImgUrl");
								
								Period period = new Period();
								period.setPeriodId(periodId);
								period.setPeriodName(periodName);
								period.setPeriodImgUrl(periodImgUrl);
								// Only pay type "12A" converts period fees from fen to yuan.
								// PeriodFee 1990 becomes "19.90" under 12A and stays "1990"
								// otherwise.
								if("12A".equals(payType)){
									period.setPeriodFee(fenToYuan(periodFee).toString() );
									period.setPeriodSrcFee(fenToYuan(periodSrcFee).toString());
								}else{
									period.setPeriodFee(periodFee.toString() );
									period.setPeriodSrcFee(periodSrcFee.toString());
								}
								periodlist.add(period);
							}
						}else{
							// Unlike period fees, these are converted whatever the PayType:
							// ProductFee 500 becomes "5.00".
							product.setProductFee(fenToYuan(productFee).toString());
							product.setSrcFee(fenToYuan(srcFee).toString());
						}
						
						// The id is the 1-based position in ProductArray, so the third entry gets
						// 3.
						product.setId(i+1);
						product.setProductId(productId);
						product.setProductName(productName);
						product.setProductType(productType);
						product.setProductDescription(productDescription);
						product.setProductTypeDescription(productTypeDescription);
						product.setPayType(payType);
						product.setPaywayType(paywayType);
						product.setImgUrl(imgUrl);
						product.setProductLevel(productLevel);
						
						// A PaywayType containing "26G" gets the tag "2"; otherwise the tag is
						// left unset. optString gives "" for a missing key, which also leaves the
						// tag unset.
						if(paywayType.indexOf("26G") >= 0){
							product.setPaywayTypeTag("2");
						}
						
						product.setPeriodList(periodlist);
						break;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return product;
	}
	
	/**
	 * Divides by 100 to two decimals with half-up rounding. new BigDecimal(double) is exact for
	 * whole numbers, so 1999 gives 19.99 and 5 gives 0.05.
	 */
	protected static BigDecimal fenToYuan(double fen) {
		BigDecimal f = new BigDecimal(fen);
		BigDecimal r = f.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
		return r;
	}
	
}
