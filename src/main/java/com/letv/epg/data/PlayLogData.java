/*
 * Fetches the user's play history as a JSON array and sorts each entry into today, yesterday or
 * older lists. The sorting uses the number of whole days between the entry's operTime date and
 * now. The three lists are returned under the public key constants, or null when every list is
 * empty.
 */
package com.letv.epg.data;

import android.util.Log;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.pojo.Playlog;
import com.letv.epg.util.HttpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class PlayLogData {
	public static final String TODAY_LIST_KEY = "todayList";
	public static final String YESTERDAY_LIST_KEY = "yesterdayList";
	public static final String HISTORY_LIST_KEY = "historyList";
	
	public Map<String,List<Playlog>> getData(){
		Map<String,List<Playlog>> map = new HashMap<String,List<Playlog>>();
		List<Playlog> todayList = new ArrayList<Playlog>();
		List<Playlog> yesterdayList = new ArrayList<Playlog>();
		List<Playlog> historyList = new ArrayList<Playlog>();

		String url = new StringBuilder(String.valueOf(StaticConst.EpgUrl)).append("/android/playlog/list.shtml?userId=").append(StaticConst.userInfo.getBmsUserId()).toString();
		String s = HttpUtil.httpGetStrData(url);
		
		try {
			JSONArray array = JSONArray.fromString(s);
			Playlog p;
			for(int i = 0;i < array.length();i++){
				p = getPlaylog(array.getJSONObject(i));
				// 0 goes to today and 1 to yesterday; anything else, including -1 for an
				// unparsable time, goes to history.
				if(getTimeShaft(p.getOperTime()) == 0l){
					todayList.add(p);
				} else if(getTimeShaft(p.getOperTime()) == 1l){
					yesterdayList.add(p);
				} else {
					historyList.add(p);
				}
			}
		} catch (Exception e) {
			Log.e(url, e.getMessage(), e);
		}
		// Null means no entries, which also covers a failed request or an unparsable response.
		if(todayList.isEmpty() && yesterdayList.isEmpty() && historyList.isEmpty()){
			map = null;
		} else {
			map.put(TODAY_LIST_KEY, todayList);
			map.put(YESTERDAY_LIST_KEY, yesterdayList);
			map.put(HISTORY_LIST_KEY, historyList);
		}
		return map;
	}
	
	private Playlog getPlaylog(JSONObject obj){
		Playlog playlog = new Playlog();
		playlog.setColumnContentId(obj.optLong("columnContentId"));
		playlog.setContentId(obj.optLong("contentId"));
		playlog.setContentName(obj.optString("contentName"));
		playlog.setOperTime(obj.optString("operTime"));
		playlog.setPoster(obj.optString("poster"));
		playlog.setSubContentId(obj.optLong("subContentId"));
		
		return playlog;
	}
	
	/**
	 * 获取时间轴信息（距今天数，解析失败时为-1）
	 * @param time
	 * @return
	 */
	private long getTimeShaft(String time){
		long l;
		try {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
			Calendar curr = Calendar.getInstance();
			
			Calendar oper = Calendar.getInstance();
			// parse reads only the leading yyyy-MM-dd, so any trailing time is ignored and oper
			// lands on that date's midnight.
			Date operData = fmt.parse(time);
			oper.setTime(operData);
			
			// curr is the current time, not midnight, so an entry from yesterday seen at 10:00
			// spans 34 hours and divides to 1.
			long c = curr.getTimeInMillis();
			long o = oper.getTimeInMillis();
			l =   (c - o)/(24*60*60*1000);
		} catch (ParseException e) {
			e.printStackTrace();
			l = -1l;
		}
		return l;
	}
}
