/*
 * Fetches sports live categories and program lists in two steps. A request method builds a URL
 * from StaticConst.EpgUrl and the user's MAC, then runs it on a new thread. That thread posts the
 * raw reply to the constructor's Handler under the caller's what code. The caller later passes
 * that string to getSportsCategory or getSportsProgramsList to turn it into models. Replies arrive
 * in whatever order the threads finish, so distinct what codes keep them apart.
 */
package com.letv.epg.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.model.SportsCategory;
import com.letv.epg.model.SportsLiveProgramModel;
import com.letv.epg.pojo.CodeStream;
import com.letv.epg.util.HttpUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体育直播数据：分类和节目单。请求在线程里执行，应答原样（String）以 Message 发回调用者的 Handler。
 */
public class SportsDataService extends DataService {
	private static final String TAG = "SportsDataService";
	/**
	 * Both paths already end with URL_SUFFIX, so the request methods append the query string
	 * directly after them.
	 */
	final static String sportsUrl = "/apk/data/api/live/getSports" + URL_SUFFIX;
	final static String sportsEpgUrl = "/apk/data/api/live/getSportsEPG" + URL_SUFFIX;

	private Handler mHandler;

	public SportsDataService(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * 取一级(0)或二级(1)分类，应答以 what=level 发回。
	 */
	public void requestSportsCategory(final int level) {
		// The level doubles as the Message what, so a level 0 reply arrives with what=0 and a
		// level 1 reply with what=1; the MAC is put in unencoded.
		request(StaticConst.EpgUrl + sportsUrl + "?mac=" + StaticConst.userInfo.getMac() + "&level=" + level, level);
	}

	/**
	 * 取一个分类的节目单：level1 为一级分类名，否则用 level2 的二级分类名。应答以 what 发回。
	 */
	@SuppressWarnings("deprecation")
	public void requestSportsPrograms(String level1, String level2, int what) {
		// level1 wins when both are given. If level1 is null, String.valueOf turns a null level2
		// into the text "null", so the query becomes &level2=null. The one-argument
		// URLEncoder.encode is deprecated and uses the platform default charset, hence the
		// SuppressWarnings.
		String param = level1 != null ? "&level1=" + URLEncoder.encode(level1) : "&level2=" + URLEncoder.encode(String.valueOf(level2));
		request(StaticConst.EpgUrl + sportsEpgUrl + "?mac=" + StaticConst.userInfo.getMac() + param, what);
	}

	/**
	 * Each call starts its own thread with no way to cancel it.
	 */
	private void request(final String url, final int what) {
		new Thread() {
			@Override
			public void run() {
				Log.i(TAG, url);
				// ret is posted unchecked, so the Handler gets exactly what HttpUtil returned and
				// must validate it before parsing.
				String ret = HttpUtil.httpGetStrData(url);
				// obtainMessage takes a pooled Message bound to mHandler; sendMessage from this
				// worker queues it on the Handler's Looper, so the reply is handled on that
				// thread.
				Message msg = mHandler.obtainMessage();
				msg.what = what;
				msg.obj = ret;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * {data:[{title,level,icon}]}; 出错时为空列表。
	 */
	public ArrayList<SportsCategory> getSportsCategory(String json, int level) {
		ArrayList<SportsCategory> list = new ArrayList<SportsCategory>();
		try {
			// Any JSONException ends the loop but keeps the items parsed before it, so the
			// returned list may be partial rather than empty. Causes include bad JSON, a missing
			// data array or an item without title.
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
				SportsCategory category = new SportsCategory();
				category.setTitle(obj.getString("title"));
				// An item without its own level takes the requested level; a missing icon becomes
				// "".
				category.setLevel(obj.optInt("level", level));
				category.setIcon(obj.optString("icon"));
				list.add(category);
			}
		} catch (JSONException e) {
			Log.e(TAG, "getSportsCategory: " + json, e);
		}
		return list;
	}

	/**
	 * {data:[{id,title,level1,level2,match,home,guest,beginTime,endTime,status,vid,liveUrl,viewPic,codeStreamList:[{name,code,url}]}]};
	 * 出错时为空列表。
	 */
	public ArrayList<SportsLiveProgramModel> getSportsProgramsList(String json) {
		ArrayList<SportsLiveProgramModel> list = new ArrayList<SportsLiveProgramModel>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
				SportsLiveProgramModel program = new SportsLiveProgramModel();
				// Every field is read with opt methods, so a missing key becomes "" and never
				// throws.
				program.setId(obj.optString("id"));
				program.setTitle(obj.optString("title"));
				program.setLevel1(obj.optString("level1"));
				program.setLevel2(obj.optString("level2"));
				program.setMatch(obj.optString("match"));
				program.setHome(obj.optString("home"));
				program.setGuest(obj.optString("guest"));
				program.setBeginTime(obj.optString("beginTime"));
				program.setEndTime(obj.optString("endTime"));
				program.setStatus(obj.optString("status"));
				program.setVid(obj.optString("vid"));
				program.setLiveUrl(obj.optString("liveUrl"));
				program.setViewPic(obj.optString("viewPic"));
				List<CodeStream> streams = new ArrayList<CodeStream>();
				// When codeStreamList is missing or not an array, optJSONArray gives null and the
				// loop condition skips it, leaving an empty list rather than null.
				JSONArray codeStreams = obj.optJSONArray("codeStreamList");
				for (int j = 0; codeStreams != null && j < codeStreams.length(); j++) {
					// A non-object entry throws here, dropping this program and all later ones
					// while earlier programs stay in the list.
					JSONObject s = codeStreams.getJSONObject(j);
					CodeStream codeStream = new CodeStream();
					codeStream.setName(s.optString("name"));
					codeStream.setCode(s.optString("code"));
					codeStream.setUrl(s.optString("url"));
					streams.add(codeStream);
				}
				program.setCodeStreamList(streams);
				list.add(program);
			}
		} catch (JSONException e) {
			Log.e(TAG, "getSportsProgramsList: " + json, e);
		}
		return list;
	}
}
