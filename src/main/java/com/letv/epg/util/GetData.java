/*
 * Fetches the EPG home-page JSON and other listing pages over HTTP and stores the parsed models in
 * StaticConst's shared static fields. getHomeDate drives the main path: it parses the ads,
 * videoData, columnData and posterData sections in that order and merges the columns with fixed
 * menu entries. It then loads category search data and the user's product info. Image downloads
 * and live-channel fetching are queued on StaticConst.mThreadPool, and numeric messages go to the
 * optional Handler, for example when a list turns out empty. isLive is set while video data is
 * parsed, and getLiveChannel then reads it to decide whether live streams are fetched.
 */
package com.letv.epg.util;

import android.os.Handler;
import android.util.Log;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.LiveChannel;
import com.letv.epg.component.PersonVaildData;
import com.letv.epg.model.CategorySearchModel;
import com.letv.epg.model.ChannelModel;
import com.letv.epg.model.HomePicModel;
import com.letv.epg.model.HomeVideoModel;
import com.letv.epg.model.ImageModel;
import com.letv.epg.pojo.LiveChannelStream;
import com.letv.epg.task.DownLoadImageFromNetwork;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetData {

	/**
	 * Replaced on each setHomeVideoInfo call and also published to StaticConst.
	 */
	private HomeVideoModel homeVideoInfo;
	
	private Handler mhandler;
	
	/**
	 * Raw home JSON from the last getHomeDate call.
	 */
	private String jsonHome;
	
	/**
	 * Starts true and is only ever set to false within this object. Once one video item has an
	 * image URL, or ottLiveGroup is not "0", every later call keeps it false.
	 */
	private boolean isLive = true;

	public GetData(Handler handler) {
		this.mhandler = handler;
	}

	public HomeVideoModel getHomeVideoInfo() {
		return homeVideoInfo;
	}

	/**
	 * Retry counter shared by all runs of the live-channel runnable and never reset. After five
	 * retries in total, later runs retry at most once before storing their result.
	 */
	int cont = 0;

	/**
	 * Sends 1021 to the handler first, then calls getLiveChannels and retries every 200 ms while
	 * it returns null, up to five retries. Whatever array ends up holding, possibly null, is
	 * stored in StaticConst.
	 */
	private Runnable getLiveChannelStreamsRunnable = new Runnable() {
		ArrayList<LiveChannelStream> array = null;

		public void run() {
			try {
				if (mhandler != null) {
					// 直播数据消息
					mhandler.sendEmptyMessage(1021);
				}
				array = new LiveChannel().getLiveChannels();
				while (array == null) {
					Thread.sleep(200);
					array = new LiveChannel().getLiveChannels();
					cont += 1;
					if (cont >= 5) {
						break;
					}
				}
				StaticConst.setLiveChannelStreamList(array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * 根据获取的json串，来填充首页小窗口data
	 * 
	 * @param jsonHomePic
	 * @throws JSONException
	 */
	public boolean setHomeVideoInfo(JSONArray jsonHomePic) throws JSONException {
		// One model is reused for every array element, so each iteration overwrites the previous
		// values and the last item wins. A fresh ImageModel is attached on each pass.
		homeVideoInfo = new HomeVideoModel();
		JSONArray homeVoidArray = jsonHomePic;
		for (int i = 0; i < homeVoidArray.length(); i++) {
			JSONObject jsonItem = (JSONObject) homeVoidArray.getJSONObject(i);
			String nameCn = jsonItem.getString("namecn");
			String columnContentId = jsonItem.getString("columnContentId");
			String columnId = jsonItem.getString("columnId");
			String contentId = jsonItem.getString("contentId");
			String poster = jsonItem.getString("poster");
			String url = jsonItem.getString("url");
			String description = jsonItem.getString("description");
			homeVideoInfo.setImageModel(new ImageModel());
			homeVideoInfo.setNamecn(nameCn);
			homeVideoInfo.setColumnContentId(columnContentId);
			homeVideoInfo.setColumnId(columnId);
			homeVideoInfo.setContentId(contentId);
			homeVideoInfo.setPoster(poster);
			homeVideoInfo.setUrl(url);
			homeVideoInfo.setDescription(description);
			// Checks that url ends in .jpg or .png. For example, "a/b.png" has length 7 and
			// lastIndexOf(".png") 3, which equals 7 - 4, so the image is downloaded and live mode
			// is switched off.
			if (url.lastIndexOf(".jpg") == url.length() - 4
					|| url.lastIndexOf(".png") == url.length() - 4) {
				AppUtils.debugLog(url);
				homeVideoInfo.getImageModel().setBitmapUrl(url);
				setImagesByExecutors(url, 0,
						homeVideoInfo.getImageModel());
				isLive = false;
			}
			if(!StaticConst.ottLiveGroup.equals("0")){
				isLive = false;
			}
			homeVideoInfo.setIsLive(isLive);
		}
		StaticConst.setHomeVideoModel(homeVideoInfo);
		// The result is always false, and getHomeDate ignores it.
		return false;
	}

	/**
	 * 获取首页上面小窗口轮播图的图片地址
	 * 
	 * @param jsobj
	 * @return
	 */
	public Boolean getTopImage(JSONObject jsobj) {
		ArrayList<ImageModel> topImages = new ArrayList<ImageModel>();
		AppUtils.debugLog(jsobj.toString());
		// Always builds exactly five entries for the keys apk_index_top1 to apk_index_top5. A
		// missing key still adds an entry, with a null URL.
		for (int i = 1; i < 6; i++) {
			JSONObject obj = (JSONObject) jsobj.opt("apk_index_top" + i);
			String url = null;
			if (obj != null) {
				url = obj.optString("materialUrl");
				if (url != null && !url.isEmpty() && !url.startsWith("http://")) {
					url = StaticConst.EpgUrl + url;
				}
			}
			AppUtils.debugLog(url);
			ImageModel img = new ImageModel();
			img.setBitmapUrl(url);
			topImages.add(img);
		}
		if (topImages.size() <= 0) {
			if (mhandler != null) {
				// 数据状态消息
				mhandler.sendEmptyMessage(1020);
			}
		}
		StaticConst.setTopImage(topImages);
		// Reads the list back from StaticConst and requests one download per slot, with ids 1 to
		// 5. setImagesByExecutors skips entries whose URL is null.
		for (int i = 1; i < 6; i++) {
			setImagesByExecutors(StaticConst.getTopImage().get(i - 1)
					.getBitmapUrl(), i, StaticConst.getTopImage().get(i - 1));
		}
		return true;
	}

	/**
	 * 得到首页海报位图片的值
	 * 
	 * @param jsonHomePic
	 * @throws JSONException
	 */
	private void getHomePic(JSONArray jsonHomePic) throws JSONException {
		ArrayList<HomePicModel> homePics = new ArrayList<HomePicModel>();
		// flag is true when there is no cached list or the cached list is shorter than the new
		// data. In that case fresh models are built and swapped in. Otherwise the cached models
		// are updated in place by index and keep their ImageModel objects, so setImagesByExecutors
		// can skip a download when the bitmap exists and the URL is unchanged.
		boolean flag = (StaticConst.getHomePicModelModels() == null
				|| StaticConst.getHomePicModelModels().size() < jsonHomePic
						.length() ? true : false);

		JSONArray homePicData = jsonHomePic;
		for (int i = 0; i < homePicData.length(); i++) {
			JSONObject jsonItem = (JSONObject) homePicData.getJSONObject(i);
			String title = jsonItem.getString("title");
			String recommendId = jsonItem.getString("recommendId");
			String secondImg = jsonItem.getString("secondImg");
			String firstImg = jsonItem.getString("firstImg");
			String url = jsonItem.getString("url");
			String type = jsonItem.getString("type");

			HomePicModel homePic;
			ImageModel img;
			if (flag) {
				homePic = new HomePicModel();
				homePic.setTitle(title);
				homePic.setRecommenId(recommendId);
				homePic.setSecondImg(secondImg);
				homePic.setFirstImg(firstImg);
				homePic.setType(type);
				homePic.setUrl(url);
				homePic.setPicId("pic_" + i);
				img = new ImageModel();
				img.setBitmapUrl(firstImg);
				homePic.setImageModel(img);
				homePics.add(homePic);
			} else {
				StaticConst.getHomePicModelModels().get(i).setTitle(title);
				StaticConst.getHomePicModelModels().get(i)
						.setRecommenId(recommendId);
				StaticConst.getHomePicModelModels().get(i)
						.setSecondImg(secondImg);
				StaticConst.getHomePicModelModels().get(i)
						.setFirstImg(firstImg);
				StaticConst.getHomePicModelModels().get(i).setType(type);
				StaticConst.getHomePicModelModels().get(i).setUrl(url);
				StaticConst.getHomePicModelModels().get(i).setPicId("pic_" + i);
				StaticConst.getHomePicModelModels().get(i).getImageModel()
						.setBitmapUrl(firstImg);
			}
		}
		if (flag) {
			StaticConst.setHomePicModels(homePics);
		}
		// Iterates the cached list, which can hold more entries than jsonHomePic when the new data
		// is shorter, so those trailing models are requested too.
		for (int i = 0; i < StaticConst.getHomePicModelModels().size(); i++) {
			setImagesByExecutors(StaticConst.getHomePicModelModels().get(i)
					.getImageModel().getBitmapUrl(), i, StaticConst
					.getHomePicModelModels().get(i).getImageModel());
		}
		if (StaticConst.getHomePicModelModels().size() <= 0) {
			if (mhandler != null) {
				mhandler.sendEmptyMessage(1020);
			}
		}
	}

	/**
	 * 得到首页的列表数据
	 * 
	 * @throws JSONException
	 */
	public Boolean getHomeDate() throws JSONException {
		// Order matters: setHomeVideoInfo sets isLive before getLiveChannel reads it. The fixed
		// menu entries from initMenuFun come before the columnData channels.
		String url = StaticConst.EpgUrl + "/apk/data/index.shtml";
		jsonHome = HttpUtil.httpGetStrData(url);
		Log.i("epgdata", "" + jsonHome);
		JSONObject jsobj = new JSONObject(jsonHome);
		getTopImage((JSONObject) jsobj.get("ads"));
		
		setHomeVideoInfo((JSONArray) jsobj.get("videoData"));
		getLiveChannel();
		ArrayList<ChannelModel> channels = initMenuFun();

		JSONArray menuData = (JSONArray) jsobj.get("columnData");
		for (int i = 0; i < menuData.length(); i++) {
			JSONObject jsonItem = (JSONObject) menuData.getJSONObject(i);
			String title = jsonItem.getString("title");
			String recommendId = jsonItem.getString("recommendId");
			String secondImg = jsonItem.getString("secondImg");
			String firstImg = jsonItem.getString("firstImg");
			String url2 = jsonItem.getString("url");
			String type = jsonItem.getString("type");
			ChannelModel channel = new ChannelModel();
			channel.setTitle(title);
			channel.setRecommenId(recommendId);
			channel.setSecondImg(secondImg);
			channel.setFirstImg(firstImg);
			channel.setType(url2);
			channel.setUrl(type);
			channels.add(channel);
		}
		Log.i("epgdata", "" + channels);
		if (StaticConst.IfShowLiveSport) {
			ChannelModel channel = new ChannelModel();
			channel.setTitle(StaticConst.LiveSport_Name);
			channel.setRecommenId("sports");
			channel.setSecondImg("");
			channel.setFirstImg("");
			channel.setType("");
			channel.setUrl("");
			// Inserts the sports entry at LiveSport_Sort. That value must lie within 0 to
			// channels.size(), or add throws IndexOutOfBoundsException.
			channels.add(StaticConst.LiveSport_Sort, channel);
		}
		StaticConst.setChannelModels(channels);
		if (StaticConst.getChannelModels().size() <= 0) {
			if (mhandler != null) {
				mhandler.sendEmptyMessage(1020);
			}
		}
		// Each of the remaining steps issues its own request through HttpUtil.
		getHomePic((JSONArray) jsobj.get("posterData"));
		getCateCategorySearch();
		getUserBSSInfo();
		return true;
	}

	private void getUserBSSInfo() {
		String url = StaticConst.EpgUrl
				+ "/1/android/productSubscribeList.shtml?BmsUserId="
				+ StaticConst.userInfo.getBmsUserId();

		// Only this second URL is requested.
		url = StaticConst.EpgUrl + "/android/product/list.shtml?bmsUserId="
				+ StaticConst.userInfo.getBmsUserId();
		AppUtils.debugLog("BSS", url);
		String response = HttpUtil.httpGetStrData(url);
		AppUtils.debugLog("BSS", response);
		if (response != null && !response.equals("")) {
			StaticConst.mPersonVaild = new PersonVaildData(response);
			AppUtils.debugLog("BSS", StaticConst.mPersonVaild.mLastTime);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
			Date currTime = new Date(); // 获取当前时间
			Date mExp = null;
			AppUtils.debugLog(StaticConst.mPersonVaild.mLastTime);
			String strCurr = df.format(currTime);
			AppUtils.debugLog(strCurr);
			try {
				mExp = df.parse(StaticConst.mPersonVaild.mLastTime);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Seconds from the expiry time mLastTime to now. For example, expiry 10:00:00 and now
			// 10:00:30 gives 30, so isEXP becomes true, while a future expiry gives zero or less
			// and isEXP becomes false.
			long between = (currTime.getTime() - mExp.getTime()) / 1000;
			AppUtils.debugLog(between + "");
			if (between <= 0) {
				StaticConst.isEXP = false;
			} else {
				StaticConst.isEXP = true;
			}
		}
	}

	private void getCateCategorySearch() {
		String url = StaticConst.EpgUrl + "/apk/data/search/category.shtml";
		String response = HttpUtil.httpGetStrData(url);
		// Parsing of the response is left to CategorySearchModel.
		StaticConst.CategorySearch = new CategorySearchModel(response);
	}

	/**
	 * When live is off, the handler still receives 1021, the same message the runnable sends
	 * before fetching, so the caller gets it on both paths.
	 */
	public void getLiveChannel() {
		if (isLive) {
			StaticConst.mThreadPool.submit(getLiveChannelStreamsRunnable);
		} else {
			if (mhandler != null) {
				mhandler.sendEmptyMessage(1021);
			}
		}
	}

	/**
	 * 得到列表页数据
	 * 
	 * @param fid
	 * @throws JSONException
	 */
	public String getListPage(String fid) throws JSONException {

		String url = StaticConst.EpgUrl + "/apk/data/item/" + fid + ".shtml";
		Log.i("epgdata", "" + url);
		return HttpUtil.httpGetStrData(url);
	}

	/**
	 * 得到专题下列表页数据
	 * 
	 * @param fid
	 * @throws JSONException
	 */
	public String getSpecPage(String fid) throws JSONException {

		String url = StaticConst.EpgUrl + "/special/column/" + fid + ".shtml";
		// Uses HttpUtil1 rather than HttpUtil.
		return HttpUtil1.httpGetStrData(url);
	}


	/**
	 * 得到列表页数据
	 * 
	 * @param fid
	 * @param cid
	 * @param page
	 * @throws JSONException
	 */
	public String getListPage(String fid, String cid, String page)
			throws JSONException {

		String url;
		// A cid of "1065" switches to the special-column URL with 12 items per page. Otherwise fid
		// "5", cid "20" and page "2" give EpgUrl + "/apk/data/item/5/20/2.shtml".
		if("1065".equals(cid)){
			url = StaticConst.EpgUrl + "/special/column/" + cid + ".shtml?pageSize=12&page=" + page;
		} else {
			url = StaticConst.EpgUrl + "/apk/data/item/" + fid + "/" + cid + "/" + page
			+ ".shtml";
		}
		Log.i("epgdata", "" + url);
		return HttpUtil.httpGetStrData(url);
	}

	/**
	 * 得到搜索页数据
	 * 
	 * @param fid
	 * @param page
	 */
	public String getListPage(String fid, String page) {

		// There is no slash between category and fid, so fid "3" and page "1" give
		// .../search/category3/1.shtml. The response is reshaped by convertJson.
		String url = StaticConst.EpgUrl + "/apk/data/search/category" + fid
				+ "/" + page + ".shtml";
		AppUtils.debugLog("" + url);
		String msg = HttpUtil.httpGetStrData(url);
		return convertJson(msg, page);

	}

	/**
	 * Rewrites a search response into contentData plus pageNum. It returns null for a null message
	 * or any JSONException.
	 */
	private String convertJson(String msg, String page) {
		if (msg == null) {
			return null;
		}
		JSONObject mData = null;
		try {
			JSONObject obj = new JSONObject(msg);
			JSONArray jsonArray = obj.getJSONArray("contents");
			JSONArray mContentData = new JSONArray();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject content = jsonArray.getJSONObject(i);
				JSONObject newObj = new JSONObject();
				newObj.put("imgUrl", content.getString("img"));
				newObj.put("name", content.getString("name"));
				// Both cid and contentId take coloumContentId, and videoType is fixed at "2".
				newObj.put("cid", content.getString("coloumContentId"));
				newObj.put("videoType", "2");
				newObj.put("url", content.getString("url"));
				newObj.put("contentId", content.getString("coloumContentId"));
				mContentData.put(newObj);
			}

			// total is used as both the page count and pageSize. With total 4 and page "2",
			// canGoPre and canGoNext are both true; page "4" gives canGoNext false.
			int pageSize = obj.getInt("total");
			// A non-numeric page throws NumberFormatException, which the JSONException handler
			// does not catch.
			int pageCurr = Integer.parseInt(page);

			JSONObject mPageNum = new JSONObject();
			mPageNum.put("totolPage", pageSize);
			if (pageCurr > 1) {
				mPageNum.put("canGoPre", true);
			} else {
				mPageNum.put("canGoPre", false);
			}
			mPageNum.put("pageSize", pageSize);
			mPageNum.put("currentPage", pageCurr);
			if (pageCurr < pageSize) {
				mPageNum.put("canGoNext", true);
			} else {
				mPageNum.put("canGoNext", false);
			}
			mData = new JSONObject();
			mData.put("contentData", mContentData);
			mData.put("pageNum", mPageNum);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		AppUtils.debugLog(mData.toString());
		return mData.toString();

	}

	/**
	 * 初始化首页 用户 搜索 等小功能
	 * 
	 * @return
	 * @throws JSONException
	 */
	private ArrayList<ChannelModel> initMenuFun() throws JSONException {
		// Builds four fixed entries (user, search, playlog, index) as a single-quoted JSON string,
		// which org.json's tokenizer accepts. The entries are then turned into ChannelModels the
		// same way as columnData.
		StringBuilder s = new StringBuilder();
		String title;

		title = "用户中心";

		s.append(
				"{'subjects':[{'title':'" + title
						+ "', 'recommendId':'user','type':0,"
						+ "'secondImg':null,'firstImg':null,'url':''},");

		title = "搜索";
		s.append("{'title':'" + title
				+ "', 'recommendId':'search','type':0,"
				+ "'secondImg':null,'firstImg':null,'url':''},");

		title = "播放记录";

		s.append("{'title':'" + title
					+ "', 'recommendId':'playlog','type':0,"
					+ "'secondImg':null,'firstImg':null,'url':''},");
		
		title = "首页";

			s.append("{'title':'" + title
						+ "', 'recommendId':'index','type':0,"
						+ "'secondImg':null,'firstImg':null,'url':''}");
		s.append("]}");
		JSONObject obj = new JSONObject(s.toString());

		ArrayList<ChannelModel> channels = new ArrayList<ChannelModel>();
		JSONArray menuData = (JSONArray) obj.get("subjects");
		for (int i = 0; i < menuData.length(); i++) {
			JSONObject jsonItem = (JSONObject) menuData.getJSONObject(i);
			title = jsonItem.getString("title");
			String recommendId = jsonItem.getString("recommendId");
			String secondImg = jsonItem.getString("secondImg");
			String firstImg = jsonItem.getString("firstImg");
			String url = jsonItem.getString("url");
			String type = jsonItem.getString("type");
			ChannelModel channel = new ChannelModel();
			channel.setTitle(title);
			channel.setRecommenId(recommendId);
			channel.setSecondImg(secondImg);
			channel.setFirstImg(firstImg);
			channel.setType(url);
			channel.setUrl(type);
			channels.add(channel);
		}
		return channels;
	}

	/**
	 * 用线程池下载图片
	 * 
	 * @param url
	 * @param id
	 * @param image
	 */
	public void setImagesByExecutors(String url, int id, ImageModel image) {
		// Does nothing when the image or the URL is null. A download is skipped only when the
		// model already has a bitmap and getBitmapOldUrl equals url; otherwise a
		// DownLoadImageFromNetwork task for that model is queued.
		if (image != null && url != null) {
			AppUtils.debugLog(image != null);
			if (image.getBitmap() != null
					&& image.getBitmapOldUrl().equals(url)) {
				AppUtils.debugLog("");
			} else {
				DownLoadImageFromNetwork downImgTask = new DownLoadImageFromNetwork(
						image);
				StaticConst.mThreadPool.submit(downImgTask);
			}
		}
	}

}
