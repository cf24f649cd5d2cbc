/*
 * Turns the home-page JSON into a MainPage model. requestDataBean fetches the raw text with
 * requestJsonStr and hands it to createBean. createBean parses it once and passes the same
 * JSONObject to five private fill methods, each of which appends its section to the shared
 * MainPage. The sections are the left menu, the focus images, the bottom menu, the notices and the
 * ad slots. Each fill method checks its own key and skips it when absent, so a response holding
 * only some sections still yields a page with the others empty.
 */
package com.letv.epg.service;

import android.util.Log;

import com.letv.epg.pojo.Advertise;
import com.letv.epg.pojo.MainPage;
import com.letv.epg.pojo.Notice;
import com.letv.epg.pojo.OtherApk;
import com.letv.epg.pojo.Recommend;
import com.letv.epg.util.HttpUtil;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class MainDataService extends DataService {
	/**
	 * 首页数据示例
	 */
	String strData = 
			"{\"menuData\":[{\"title\":\"TV2－分类检索\",\"recommendId\":\"8\",\"secondImg\":\"http://epg.example/pages/common/template1/images/hubei/icon13on.png\",\"firstImg\":\"http://epg.example/pages/common/template1/images/hubei/icon13.png\",\"type\":\"AVD\",\"url\":\"/1/indexSearch.shtml\"},{\"title\":\"TV2-我的收藏\",\"recommendId\":\"8\",\"secondImg\":\"http://epg.example/pages/common/template1/images/hubei/icon2on.png\",\"firstImg\":\"http://epg.example/pages/common/template1/images/hubei/icon2.png\",\"type\":\"AVA\",\"url\":\"\"},{\"title\":\"TV2－本地播放\",\"recommendId\":\"14\",\"secondImg\":\"http://epg.example/pages/common/template1/images/hubei/icon6on.png\",\"firstImg\":\"http://epg.example/pages/common/template1/images/hubei/icon6.png\",\"type\":\"AVD\",\"url\":\"\"},{\"title\":\"TV2-系统设置\",\"recommendId\":\"8\",\"secondImg\":\"http://epg.example/pages/common/template1/images/hubei/icon7on.png\",\"firstImg\":\"http://epg.example/pages/common/template1/images/hubei/icon7.png\",\"type\":\"AVA\",\"url\":\"\"},{\"title\":\"TV2-系统信息\",\"recommendId\":\"8\",\"secondImg\":\"http://epg.example/pages/common/template1/images/hubei/icon11on.png\",\"firstImg\":\"http://epg.example/pages/common/template1/images/hubei/icon11.png\",\"type\":\"AVA\",\"url\":\"\"},{\"title\":\"TV2-个人中心\",\"recommendId\":\"8\",\"secondImg\":\"http://epg.example/pages/common/template1/images/hubei/icon9on.png\",\"firstImg\":\"http://epg.example/pages/common/template1/images/hubei/icon9.png\",\"type\":\"AVD\",\"url\":\"/1/myAccount.shtml\"},{\"title\":\"TV2-搜索\",\"recommendId\":\"8\",\"secondImg\":\"http://epg.example/pages/common/template1/images/hubei/icon12on.png\",\"firstImg\":\"http://epg.example/pages/common/template1/images/hubei/icon12.png\",\"type\":\"AVD\",\"url\":\"/1/search.shtml\"}],\"noticeData\":[{\"scroll\":\"0\",\"notice\":\"测试......\"}],\"mainFocus\":[{\"imgUrl\":\"http://i2.img.example/iptv/201301/04/hxzz.jpg\",\"desc\":\"\",\"recommendId\":\"167607\",\"type\":\"AVC\",\"url\":\"http://epg.example/pages/static/template1/detail/167607.html\"},{\"imgUrl\":\"http://i3.img.example/iptv/201301/04/whlndhz.jpg\",\"desc\":\"\",\"recommendId\":\"167775\",\"type\":\"AVC\",\"url\":\"http://epg.example/pages/static/template1/detail/167775.html\"},{\"imgUrl\":\"http://i0.img.example/iptv/201212/28/fyzs.jpg\",\"desc\":\"\",\"recommendId\":\"8\",\"type\":\"AVC\",\"url\":\"http://epg.example/pages/static/template1/detail/162551.html\"},{\"imgUrl\":\"http://i2.img.example/iptv/201301/05/tzydxs.jpg\",\"desc\":\"\",\"recommendId\":\"8\",\"type\":\"AVC\",\"url\":\"http://epg.example/pages/static/template1/detail/167771.html\"}],\"leftMenuData\":[{\"title\":\"频道\",\"recommendId\":\"8\",\"secondImg\":null,\"firstImg\":\"null \",\"type\":\"AVA\",\"url\":\"/1/live/getChannels/1.shtml\"},{\"title\":\"电影\",\"recommendId\":\"23\",\"secondImg\":null,\"firstImg\":\"null \",\"type\":\"AVB\",\"url\":\"http://epg.example/pages/static/template1/item/23.html\"},{\"title\":\"电视剧\",\"recommendId\":\"24\",\"secondImg\":\"\",\"firstImg\":\"\",\"type\":\"AVB\",\"url\":\"http://epg.example/pages/static/template1/item/24.html\"},{\"title\":\"动漫\",\"recommendId\":\"25\",\"secondImg\":\"\",\"firstImg\":\"\",\"type\":\"AVB\",\"url\":\"/1/live/2.xml?linkType=play\"},{\"title\":\"热播韩剧\",\"recommendId\":\"37\",\"secondImg\":\"\",\"firstImg\":\"\",\"type\":\"AVB\",\"url\":\"/1/tvLive.shtml\"},{\"title\":\"独家出品\",\"recommendId\":\"26\",\"secondImg\":\"\",\"firstImg\":\"\",\"type\":\"AVB\",\"url\":\"/1/live/2.xml?linkType=play\"}]}";
	/**
	 * Parsed once per instance from the sample string above. createBean parses its own argument
	 * into a local variable of the same name, which shadows this field.
	 */
	JSONObject jsonData = JSONObject.fromBean(strData);
	
	
	public String requestJsonStr(String dataDomain) {
		/**
		 * 请求首页数据接口，返回JSON字符串，以便给【填充】方法提供数据
		 */
		StringBuffer url = new StringBuffer();
		url.append(dataDomain);
		url.append("/1/index_data");
		url.append(".shtml");
		Log.d("requestJsonStr",url+"");
		String strData = HttpUtil.httpGetStrData(url.toString());
		return strData;
	}
	public MainPage requestDataBean(String dataDomain) {
		// Network fetch and parsing happen on the caller's thread, one after the other.
		return createBean(requestJsonStr(dataDomain));
	}
	public MainPage createBean(String strData) {
		MainPage mainPage = null;
		// A null or empty body returns null rather than an empty MainPage, so callers must check
		// for null.
		if(strData!=null && !strData.equals("")) {
			JSONObject jsonData=JSONObject.fromBean(strData);
			mainPage = new MainPage();
			// Each fill call reads a different top-level key and they share only the MainPage, so
			// their order decides nothing but the order of the calls.
			fillLeft(mainPage, jsonData);
			fillFocusImg(mainPage, jsonData);
			fillBottom(mainPage, jsonData);
			fillNotice(mainPage, jsonData);
			fillAds(mainPage, jsonData);
		}
		return mainPage;
	}
	/**
	 * 
	 * @description 填充左侧
	 * @param main
	 * @param jsonData
	 *
	 */
	private MainPage fillLeft(MainPage main,JSONObject jsonData) {
		//左侧菜单
		JSONArray array=jsonData.optJSONArray("leftMenuData");
		// A missing "leftMenuData" leaves the left list untouched.
		if(array != null) {
		for(int i=0;i<array.length();i++) {
			JSONObject obj = array.optJSONObject(i);
			Recommend left=new Recommend();
			//标题
			left.setTitle(obj.optString("title"));
			//推荐ID
			String recommendId = obj.optString("recommendId");
			// Here a non-numeric id is swallowed by the catch, and the Recommend keeps its default
			// id. The focus and bottom sections do not guard this way.
			if(recommendId!=null && !recommendId.equals(""))
				try {
					left.setRecommendId(Integer.parseInt(recommendId));
				}catch (Exception e) {}
			//类型
			left.setType(obj.optString("type"));
			//(可选)推荐第三方APK（需要安装并跳转）
			OtherApk otherApk = new OtherApk();
			//(可选)APK包名
			otherApk.setPackageName(obj.optString("otherApkPackage"));
			//(可选)第三方客户端地址文件
			otherApk.setInstallUrl(obj.optString("otherApkInstallUrl"));
			// An OtherApk is always attached, even when neither package key is present. The
			// optional keys are read with optString, so their absence does not throw.
			left.setOtherApk(otherApk);
			main.addLeft(left);
		}
		}
		return main;
	}
	/**
	 * 
	 * @description 填充焦点图
	 * @param main
	 * @param jsonData
	 *
	 */
	private MainPage fillFocusImg(MainPage main,JSONObject jsonData) {
		JSONArray array=jsonData.optJSONArray("mainFocus");
		// Without "mainFocus" the page gets no focus images. Processing continues with the
		// remaining sections.
		if(array == null) {
			return main;
		}
		for(int i=0;i<array.length();i++) {
			// getJSONObject is used here, unlike fillLeft's optJSONObject, so a non-object array
			// element throws rather than yielding null.
			JSONObject obj=array.getJSONObject(i);
			Recommend focusImg=new Recommend();
			//焦点图图片地址
			focusImg.setFirstImg(obj.optString("imgUrl"));
			//推荐ID
			String recommendId = obj.optString("recommendId");
			// Integer.parseInt is not guarded here, so a value like "abc" throws
			// NumberFormatException out through createBean and the whole page is lost. An empty id
			// is skipped before parsing.
			if(recommendId!=null && !recommendId.equals(""))
			focusImg.setRecommendId(Integer.parseInt(recommendId));
			//类型
			focusImg.setType(obj.optString("type"));
			//焦点图描述
			focusImg.setDesc(obj.optString("desc"));
			//(可选)推荐第三方APK（需要安装并跳转）
			OtherApk otherApk = new OtherApk();
			//(可选)APK包名
			otherApk.setPackageName(obj.optString("otherApkPackage"));
			//(可选)第三方客户端地址文件
			otherApk.setInstallUrl(obj.optString("otherApkInstallUrl"));
			focusImg.setOtherApk(otherApk);
			main.addFocus(focusImg);
		}
		return main;
	}
	/**
	 * 
	 * @description 填充底部
	 * @param main
	 * @param jsonData
	 *
	 */
	private MainPage fillBottom(MainPage main,JSONObject jsonData) {
		//底部
		JSONArray array=jsonData.optJSONArray("menuData");
		if(array!=null) {
		// Logs the item count, for example "array.length()7" for the seven-entry sample.
		Log.d("fillBottom","array.length()"+array.length());
		for(int i=0;i<array.length();i++) {
			JSONObject obj=array.getJSONObject(i);
			Recommend bottom=new Recommend();
			//非焦点状态图
			bottom.setFirstImg(obj.optString("firstImg"));
			//焦点状态图
			bottom.setSecondImg(obj.optString("secondImg"));
			//推荐ID
			String recommendId = obj.optString("recommendId");
			// As in fillFocusImg, a non-numeric recommendId throws and aborts createBean.
			if(recommendId!=null && !recommendId.equals(""))
			bottom.setRecommendId(Integer.parseInt(recommendId));
			//类型
			bottom.setType(obj.optString("type"));
			//标题，类型名称
			bottom.setTitle(obj.optString("title"));
			//(可选)推荐第三方APK（需要安装并跳转）
			OtherApk otherApk = new OtherApk();
			//(可选)APK包名
			otherApk.setPackageName(obj.optString("otherApkPackage"));
			//(可选)第三方客户端地址文件
			otherApk.setInstallUrl(obj.optString("otherApkInstallUrl"));
			bottom.setOtherApk(otherApk);
			main.addBottom(bottom);
		}
	}
		return main;
	}
	/**
	 * 
	 * @description 填充通知信息
	 * @param main
	 * @param jsonData
	 *
	 */
	private MainPage fillNotice(MainPage main, JSONObject jsonData) {
		// Each notice element becomes one Notice in array order.
		JSONArray array=jsonData.optJSONArray("noticeData");
		if(array != null) {
		for(int i=0;i<array.length();i++) {
			JSONObject obj=array.getJSONObject(i);
			Notice notice=new Notice();
			//通知内容
			notice.setNotice(obj.optString("notice"));
			//是否滚动
			notice.setScroll(obj.optString("scroll"));
			main.addNotice(notice);
		}
		}
		return main;
	}
	/**
	 * 
	 * @description 填充广告位
	 * @param main
	 * @param jsonData
	 *
	 */
	private MainPage fillAds(MainPage main, JSONObject jsonData) {
		// "ads" is a JSON object keyed by slot name, not an array, despite the variable name.
		JSONObject array=jsonData.optJSONObject("ads");
		if(array != null) {
			// Only these four slot keys are read, and any other key under "ads" is ignored.
			JSONObject indexBottom=array.optJSONObject("index_bottom");
			JSONObject indexTop1=array.optJSONObject("index_top1");
			JSONObject indexTop2=array.optJSONObject("index_top2");
			JSONObject indexTop3=array.optJSONObject("index_top3");
			// A slot is stored only when present, under the same key it had in the JSON, so
			// consumers look ads up by these exact names.
			if(indexBottom!=null){
				main.putAd("index_bottom", createAd(indexBottom));
			}
			if(indexTop1!=null) {
				main.putAd("index_top1", createAd(indexTop1));
			}
			if(indexTop2!=null) {
				main.putAd("index_top2", createAd(indexTop2));
			}
			if(indexTop3!=null) {
				main.putAd("index_top3", createAd(indexTop3));
			}
		}
		return main;
	}
	
	/**
	 * Copies the three material fields verbatim and does no validation. A missing key leaves that
	 * field as whatever optString yields.
	 */
	private Advertise createAd(JSONObject obj) {
		Advertise ad = new Advertise();
		ad.setMaterialUrl(obj.optString("materialUrl"));
		ad.setGoUrl(obj.optString("goUrl"));					
		ad.setMaterialName(obj.optString("materialName"));
		return ad;
	}
}
