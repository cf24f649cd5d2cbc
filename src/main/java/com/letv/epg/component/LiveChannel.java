/*
 * Fetches live-TV data over HTTP and turns the JSON replies into model objects. getLiveChannels
 * first asks the channel-group API for a group id. It then requests the channel list, signed with
 * an MD5 key built from the MAC address and the current minute, and builds a LiveChannelStream per
 * channel with its streams ordered by rate. For each channel it also calls getLiveChannelContent
 * to load that day's program list. Both public methods return null when a reply is empty or any
 * step throws; getLiveChannels also sets the shared home video URL from the first channel's first
 * stream.
 */
package com.letv.epg.component;

import android.util.Log;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.pojo.LiveChannelStream;
import com.letv.epg.pojo.LiveContentModel;
import com.letv.epg.pojo.LiveModel;
import com.letv.epg.pojo.LiveStream;
import com.letv.epg.pojo.ServerTimeModel;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.HttpUtil;
import com.letv.epg.util.MD5Util;
import com.letv.epg.util.StringUtils;
import com.letv.epg.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveChannel {
	private final String TAG = "LiveChannel";
	/**
	 * Server time string written by getServerTime; it stays as it was when that request fails.
	 */
	private String dateTime;

	/**
	 * Fetches the server time and keeps its datetime; any exception is swallowed.
	 */
	private Runnable getServerTime = new Runnable() {

		@Override
		public void run() {
			try {
				ServerTimeModel time = (new ServerTime()).getServerTime();
				dateTime = time.getDatetime();
			} catch (Exception e) {
			}
		}
	};

	private String getCurDateString() {
		Date d = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String dateStr = format.format(d);
		Log.d(TAG, "getCurDateString:" + dateStr);
		// Clamps to a fixed earliest date; plain string comparison works because both strings are
		// fixed-width yyyyMMdd digits, so lexical order matches date order.
		if(dateStr.compareTo("20140701")<0){
			dateStr="20140701";
		}
		return dateStr;
	}

	/**
	 * Local time to the minute; it goes into the channel-list key, so the key changes every
	 * minute.
	 */
	private String getCurDandTString() {
		Date d = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		String dateStr = format.format(d);
		return dateStr;
	}

	/**
	 * 获取直播频道的节目内容
	 */
	public LiveModel getLiveChannelContent(String eChannelName) {
		LiveModel live = new LiveModel();
		try {
			StringBuffer liveurl = new StringBuffer();
			liveurl.append(StaticConst.LiveServiceDomain);
			liveurl.append("/api/programs/");
			liveurl.append(eChannelName);
			liveurl.append("/");
			liveurl.append(getCurDateString());

			Log.d(TAG, "liveurl:" + liveurl.toString());

			String result = HttpUtil.httpGetStrData(liveurl.toString());
			// An empty reply returns null rather than an empty LiveModel, as does any exception
			// below.
			if (StringUtils.equalsNull(result)) {
				Log.e(TAG, "getLiveChannelContent,get a null String");
				return null;
			} else {
				JSONObject jsonResultObject = new JSONObject(result);
				if (jsonResultObject.has("date"))
					live.setDate(jsonResultObject.getString("date"));
				// The live URL keys are checked in order and each overwrites the last, so the last
				// one present wins: with live_url and live_url_800 both present, the 800 value is
				// kept.
				if (jsonResultObject.has("live_url"))
					live.setLiveUrl(jsonResultObject.getString("live_url"));
				if (jsonResultObject.has("live_url_350"))
					live.setLiveUrl(jsonResultObject.getString("live_url_350"));
				if (jsonResultObject.has("live_url_800"))
					live.setLiveUrl(jsonResultObject.getString("live_url_800"));
				if (jsonResultObject.has("live_url_1300"))
					live.setLiveUrl(jsonResultObject.getString("live_url_1300"));
				if (jsonResultObject.has("channelname"))
					live.setChannelname(jsonResultObject.getString("channelname"));

				// content
				JSONArray contentList = jsonResultObject.getJSONArray("content");
				ArrayList<LiveContentModel> list = new ArrayList<LiveContentModel>();
				int length = contentList.length();
				for (int index = 0; index < length; index++) {
					JSONObject content = contentList.getJSONObject(index);
					LiveContentModel lcm = new LiveContentModel();
					if (content.has("playtime"))
						lcm.setPlaytime(content.getString("playtime"));
					if (content.has("duration"))
						lcm.setDuration(content.getString("duration"));
					if (content.has("title"))
						lcm.setTitle(content.getString("title"));
					if (content.has("desc"))
						lcm.setDesc(content.getString("desc"));
					if (content.has("shortdesc"))
						lcm.setShortdesc(content.getString("shortdesc"));
					if (content.has("vodurl"))
						lcm.setVodurl(content.getString("vodurl"));
					if (content.has("viewPic"))
						lcm.setViewPic(content.getString("viewPic"));
					if (content.has("type"))
						lcm.setType(content.getString("type"));
					if (content.has("aid"))
						lcm.setAid(content.getString("aid"));
					if (content.has("seektime"))
						lcm.setSeektime(content.getString("seektime"));
					if (content.has("id"))
						lcm.setId(content.getString("id"));
					if (content.has("isDisplay"))
						lcm.setIsDisplay(content.getString("isDisplay"));
					if (content.has("vid"))
						lcm.setVid(content.getString("vid"));
					list.add(lcm);
				}
				live.setLiveContentList(list);
				return live;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取服务器直播频道列表
	 */
	public ArrayList<LiveChannelStream> getLiveChannels() {
		ArrayList<LiveChannelStream> mList = new ArrayList<LiveChannelStream>();
		String mac = SystemUtil.getMacAddress();

		String groupApiUrl = StaticConst.LiveServiceDomain + "/api/channelgroups?mac=" + mac
				+ "&groupkey=operater_letv_lunbo";
		// The key is the MAC, the yyyyMMddHHmm time and the literal "50" concatenated, then
		// MD5-hashed, so it depends on the device clock's current minute.
		String key = mac + getCurDandTString() + "50";
		String keyMD5 = MD5Util.getMD5String(key);
		String listApiUrl = null;
		
		try {
			String groupDataString = HttpUtil.httpGetStrData(groupApiUrl);
			if (StringUtils.equalsNull(groupDataString)) {
				Log.e(TAG, "getLiveChannels,get a null String");
				return null;
			}
			JSONObject jsondata = new JSONObject(groupDataString);
			
			JSONArray channelgroupsJson = jsondata.getJSONArray("channelgroups");
			String groupId = null;

			int length = channelgroupsJson.length();

			// Each group overwrites groupId, so the last group's id is used.
			for (int index = 0; index < length; index++) {
				JSONObject channelgroups = channelgroupsJson.getJSONObject(index);
				groupId = channelgroups.optString("groupId");
			}
			// optString returns an empty string for a missing key, so groupId stays null only when
			// the group array is empty, and then "0" is used.
			if(groupId == null){
				groupId = "0";
			}
			listApiUrl = StaticConst.LiveServiceDomain + "/api/channels?groupid=" + groupId + "&mac=" + mac + "&key="
					+ keyMD5;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		try {
			String data = HttpUtil.httpGetStrData(listApiUrl);
			if (StringUtils.equalsNull(data)) {
				Log.e(TAG, "getLiveChannels,get a null String");
				return null;
			}

			JSONObject jsonObject = new JSONObject(data);
			JSONArray channellist = jsonObject.getJSONArray("channellist");

			int length = channellist.length();
			for (int index = 0; index < length; index++) {
				JSONObject channellist_channelList = channellist.getJSONObject(index);
				JSONObject channel = channellist_channelList.getJSONObject("channel");
				JSONArray stream = channellist_channelList.getJSONArray("stream");

				LiveChannelStream lcs = new LiveChannelStream();
				lcs.setBeginTime(channel.optString("beginTime"));
				// Integer.valueOf on a missing or non-numeric field throws, and the catch below
				// then discards the whole list and returns null.
				lcs.setChannelId(Integer.valueOf(channel.optString("channelId")));
				lcs.setChannelName(channel.optString("channelName"));
				lcs.setChannelEnglishName(channel.optString("channel_ename"));
				lcs.setClarityId(Integer.valueOf(channel.optString("clarityId")));
				lcs.setDemandId(0);
				lcs.setdpi(channel.optString("dpi"));
				lcs.setEndTime(channel.optString("endTime"));
				lcs.setEpgUrl(channel.optString(null));
				// An isUsed value of 0 maps to true, and any other number maps to false.
				lcs.setIsUsed(Integer.valueOf(channel.optString("isUsed")) == 0 ? true : false);
				lcs.setSourceId(0);
				lcs.setSourceId(Integer.valueOf(channel.optString("clarityId")));
				lcs.setSrcId(0);

				if (stream.length() > 0) {
					ArrayList<LiveStream> liveStreamArray = new ArrayList<LiveStream>();
					boolean flag = true;
					int lastRate = 0;
					for (int i = 0; i < stream.length(); i++) {

						JSONObject jobj = stream.getJSONObject(i);

						LiveStream live = new LiveStream();
						live.setRate(jobj.optString("rate"));
						live.setRateType(jobj.optString("rate_type"));
						live.setShieId(null);
						live.setStreamName(jobj.optString("stream_name"));

						JSONObject streamPlatform = jobj.getJSONObject("platform");
						live.setTvUrl(streamPlatform.optString("tv"));
						
						String rateStr = jobj.optString("rate");
						// A stream whose rate is above every earlier one goes to the front, and
						// others go to the end: rates 350, 800, 1300 give 1300, 800, 350, while
						// 1300, 350, 800 stay 1300, 350, 800, so only the first element is sure to
						// have the highest rate.
						if (Integer.parseInt(rateStr) > lastRate) {
							liveStreamArray.add(0,live);
							lastRate = Integer.parseInt(jobj.optString("rate"));
						} else {
							liveStreamArray.add(live);
						}
						//首个频道的第一路流地址作为首页视频地址
						if (index == 0 && flag && streamPlatform.optString("tv") != null) {
							AppUtils.debugLog("video", flag+"");
							// flag limits the shared home video URL to the first stream of channel
							// index 0; optString returns a string, never null, so that stream
							// always sets it.
							StaticConst.getHomeVideoModel().setUrl(streamPlatform.optString("tv"));
							flag = false;
						}
					}
					lcs.setLiveStreamList(liveStreamArray);
				}

				// Makes one more HTTP request per channel; the content is null when that request
				// fails, and the channel is still added.
				lcs.setLiveContent(this.getLiveChannelContent(channel.optString("channel_ename")));

				mList.add(lcs);
			}
		} catch (Exception e) {
			// Any failure while parsing discards the channels already built and returns null.
			e.printStackTrace();
			return null;
		}
		return mList;
	}
}
