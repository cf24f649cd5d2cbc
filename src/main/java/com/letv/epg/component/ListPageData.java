/*
 * Turns a page name into a JSON request for a list page and hands the raw JSON to a DataConvertor
 * through its PageDataLoader base. getJsonFromServer maps each known page name to a path: menu
 * pages use /1/<name>.shtml, while per-user lists add the row value and the user id from
 * StaticConst.userInfo. A separate static helper fetches a recharge URL directly and flattens the
 * JSON reply into label and value rows of a Data object. Network or parse failures in that helper
 * become an error message.
 */
package com.letv.epg.component;

import android.content.Context;
import android.util.Log;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.pojo.convertor.DataConvertor;
import com.letv.epg.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:列表页
 */
public class ListPageData extends PageDataLoader<com.letv.epg.pojo.Data> {

	/**
	 * One HTTP loader shared by every request this page makes.
	 */
	Intefaces.DataLoader dataLoader = new HttpUtil();

	public ListPageData(Context context,
			OnDataArrivedListener<com.letv.epg.pojo.Data> dataArrivedListener) {
		super(new DataConvertor(), context, dataArrivedListener);

	}

	
	/**
	 * These page-name keys are compared in getJsonFromServer, and each selects one URL form.
	 */
	public static final String chargeLog = "chargeLog";
	public static final String payOrder = "http://";
	public static final String leftList = "person/leftlist";
	public static final String leftPersonList2 = "person/leftlist2";
	public static final String leftInfoList2 = "info/leftlist2";
	public static final String myAcount = "myAcount";
	public static final String playList = "playlog";
	public static final String playList2 = "playlog2";
	public static final String orderListz = "orderListz";
	public static final String orderListd = "orderListd";
	public static final String consumeList = "consumeList";

	public static final String center_toplist = "center/toplist";
	public static final String leftRechargeList="recharge/leftlist";
	public static final String leftRechargeList2="recharge/leftlist2";
	
	public static final String favourite = "favourite";
	
	@Override
	protected String getJsonFromServer(String pageName, Integer row, Integer size) {
		
		Log.d("dev_______54", pageName);
		// Built-in three-entry menu, returned only for leftPersonList2 when the multi-screen
		// switch is on.
		String jsonString = "{'head':null,'pageSize':1,'datas':[['我的账号','view|person!!0!!0'],['多屏互动','view|person!!6!!0'],['网络测速','view|person!!7!!0']],'totalPage':0,'nowPage':0,'totalCount':0,'dataHead':null,'dataHeadWidth':null}";
		if (leftList.equals(pageName)) {
			return dataLoader.getJsonFromWeb("/1/" + pageName + ".shtml");
		} else if (leftPersonList2.equals(pageName)) {
			// When IfShowMultiScreen is true, this branch skips the server and control falls out
			// of the if chain to return jsonString.
			if(!StaticConst.IfShowMultiScreen){
				return dataLoader.getJsonFromWeb("/1/" +  pageName + ".shtml");	
			}
			
		} else if (leftRechargeList.equals(pageName)) {
			return dataLoader.getJsonFromWeb("/1/" + pageName + ".shtml");

		} else if (leftRechargeList2.equals(pageName)) {
			return dataLoader.getJsonFromWeb("/1/" + pageName + ".shtml");

		} else if (center_toplist.equals(pageName)) {
			return dataLoader.getJsonFromWeb("/1/" + pageName + ".shtml");

		} else if (leftInfoList2.equals(pageName)) {
			return dataLoader.getJsonFromWeb("/1/" + pageName + ".shtml");

		} else if (orderListz.equals(pageName)) {
			// Example: orderListz with row 2 requests /1/apk/orderListz/list/2/<bmsUserId>.shtml;
			// a null row is concatenated as the text null.
			return dataLoader.getJsonFromWeb("/1/apk/" + pageName + "/list/"
					+ row + "/" + StaticConst.userInfo.getBmsUserId()
					+ ".shtml");
		} else if (orderListd.equals(pageName)) {
			return dataLoader.getJsonFromWeb("/1/apk/" + pageName + "/list/"
					+ row + "/" + StaticConst.userInfo.getBmsUserId()
					+ ".shtml");
		} else if (consumeList.equals(pageName)) {
			return dataLoader.getJsonFromWeb("/1/apk/" + pageName + "/list/"
					+ row + "/" + StaticConst.userInfo.getBmsUserId()
					+ ".shtml");
		} else if (myAcount.equals(pageName)) {
			// myAcount puts a fixed 7 between the row and the user id, for example
			// /1/apk/myAcount/list/3/7/<id>.shtml.
			return dataLoader.getJsonFromWeb("/1/apk/" + pageName + "/list/"
					+ row + "/7/" + StaticConst.userInfo.getBmsUserId()
					+ ".shtml");
		} else if (playList.equals(pageName)) {
			return dataLoader.getJsonFromWeb("/1/apk/" + pageName + "/list/"
					+ row + "/" + StaticConst.userInfo.getBmsUserId()
					+ ".shtml");
		} else if (playList2.equals(pageName)) {
			// playList2 is the only page that uses size, and it goes right after the row.
			return dataLoader.getJsonFromWeb("/1/apk/" + pageName + "/list/"
					+ row + "/" + size + "/"
					+ StaticConst.userInfo.getBmsUserId() + ".shtml");
		} else if (favourite.equals(pageName)) {
			return dataLoader.getJsonFromWeb("/1/apk/" + pageName + "/list/"
					+ row + "/" + StaticConst.userInfo.getBmsUserId()
					+ ".shtml");
		} else if (chargeLog.equals(pageName)) {
			return dataLoader.getJsonFromWeb("/1/apk/" + pageName + "/list/"
					+ row + "/" + StaticConst.userInfo.getBmsUserId()
					+ ".shtml");
		} else {
			// Any unknown page name asks the loader for an empty path.
			return dataLoader.getJsonFromWeb("");
		}
		// 多屏互动开启时使用默认菜单
		return jsonString;
	}

	public static com.letv.epg.pojo.Data getDataForRecharge(String PayWapUrl) {
		Log.v(TAG + 87,
				PayWapUrl);
		com.letv.epg.pojo.Data data = new com.letv.epg.pojo.Data();
		try {
			// The call returns the body as a String, so it blocks until the request finishes.
			String strData = HttpUtil.httpGetStrData(PayWapUrl);
			JSONObject jsonObject = null;
			try {
				// If the reply is not valid JSON, a fixed failure reply with ResultCode 1 is
				// parsed instead, so the rows below are still built.
				jsonObject = new JSONObject(strData);
			} catch (Exception e) {
				strData = "{\"ResultCode\":\"1\", \"Description\":\"接口调用失败！\",\"PayOrderId\":\"888889140\",\"Serviceid\":\"特服号码\",\"Command\":\"指令\"}";
				jsonObject = new JSONObject(strData);
			}
			// The result is always one page, with nowPage and totalPage both set to 1.
			data.setNowPage(1);
			data.setTotalPage(1);
			List<List<String>> datas = new ArrayList<List<String>>();

			// Each row is a two-element list of label then value, for example [ResultCode, 1].
			List<String> lsResultCode = new ArrayList<String>();
			lsResultCode.add("ResultCode");
			// getString throws JSONException if ResultCode or Description is missing; control then
			// goes to the first catch, which sets the network error message and leaves datas
			// unset.
			lsResultCode.add(jsonObject.getString("ResultCode"));
			datas.add(lsResultCode);
			List<String> lsDescription = new ArrayList<String>();
			lsDescription.add("Description");
			lsDescription.add(jsonObject.getString("Description"));
			datas.add(lsDescription);
			if (jsonObject.has("PayOrderId")) {
				List<String> lsPayOrderId = new ArrayList<String>();
				lsPayOrderId.add("PayOrderId");
				lsPayOrderId.add(jsonObject.getString("PayOrderId"));
				datas.add(lsPayOrderId);
			}
			if (jsonObject.has("PayOrderId")) {
				List<String> lsPayOrderId = new ArrayList<String>();
				lsPayOrderId.add("Serviceid");
				lsPayOrderId.add(jsonObject.getString("Serviceid"));
				datas.add(lsPayOrderId);
			}
			if (jsonObject.has("PayOrderId")) {
				List<String> lsPayOrderId = new ArrayList<String>();
				lsPayOrderId.add("Command");
				lsPayOrderId.add(jsonObject.getString("Command"));
				datas.add(lsPayOrderId);
			}
			data.setDatas(datas);
		} catch (JSONException e) {
			data.setErrorMsg("网络异常，请检查网络");
			e.printStackTrace();
		} catch (Exception e) {
			data.setErrorMsg("网络异常");
			e.printStackTrace();
		}
		return data;
	}
}
