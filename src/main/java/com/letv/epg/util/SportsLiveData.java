/*
 * Fetches live-sports lists and sports schedules from the EPG server on background threads and
 * hands the response text to the caller's Handler. Each call starts a fresh thread that builds a
 * GET URL from StaticConst.EpgUrl and the user's MAC, calls HttpUtil.httpGetStrData, and posts a
 * Message whose what field tells the receiver which request the obj string answers. Calls are not
 * serialized, so several requests can be in flight at once and replies arrive in completion order.
 */
package com.letv.epg.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.letv.epg.cache.StaticConst;

import java.net.URLEncoder;

public class SportsLiveData {
	
	final String scheme = "http";
	final String authority = "203.0.113.10";
	
	private Handler mHandler = null;
	private int mResultFlag = -1;
	
	
	public SportsLiveData() {
		mHandler =  null;
		mResultFlag = -1;
	}
	
	private int mLevel;
	private String mlevel1;
	private String mlevel2;
	
	public void getSports(final Handler handler,final int level) {
		this.mLevel = level;
		mHandler = handler;
		
		Thread thGetSports = new Thread() {

			@Override
			public void run() {
				StringBuilder t = new StringBuilder();
				t.append(StaticConst.EpgUrl).append("/apk/data/api/live/getSports.shtml")
					.append("?mac=")
					.append(StaticConst.userInfo.getMac())
					.append("&level=")
					.append(level);
				Log.i("sportlive",""+t.toString());
				String ret = HttpUtil.httpGetStrData(t.toString());
				// A null response sends no message, so the handler never hears about the failure.
				if(ret != null) {
					Message toMain = handler.obtainMessage();
					// Setting what to the requested level lets one Handler tell the replies for
					// different levels apart.
					toMain.what = level;
					toMain.obj = ret;
					handler.sendMessage(toMain);
				}
			}
		};
		thGetSports.start();
	}
	
	public void getSportsEPG(final Handler handler,final String level1,final String level2,final int resultFlag) {
		mlevel1 = level1;
		mlevel2 = level2;
		mHandler = handler;
		mResultFlag = resultFlag;
		
		Thread thGetSportsEpg = new Thread() {
			@Override
			public void run() {
				StringBuilder t = new StringBuilder();
				// A null level1 yields a level2 query, and a null level2 a level1 query; the
				// remaining value is URL-encoded.
				if(level1 == null) {
					t.append(StaticConst.EpgUrl).append("/apk/data/api/live/getSportsEPG.shtml")
					.append("?mac=")
					.append(StaticConst.userInfo.getMac())
					.append("&level2=")
					.append(URLEncoder.encode(level2));
				} 
				if (level2 == null){
					t.append(StaticConst.EpgUrl).append("/apk/data/api/live/getSportsEPG.shtml")
					.append("?mac=")
					.append(StaticConst.userInfo.getMac())
					.append("&level1=")
					.append(URLEncoder.encode(level1));
				}
				Log.i("sportlive",""+t.toString());
				String ret = HttpUtil.httpGetStrData(t.toString());
				// Unlike getSports, an empty or null response is only logged, and no message is
				// sent.
				if(!StringUtils.equalsNull(ret)) {
					Message toMain = handler.obtainMessage();
					toMain.what = resultFlag;
					toMain.obj = ret;
					handler.sendMessage(toMain);
				} else {
					Log.e("sportlive","return null");
				}
			}
		};
		thGetSportsEpg.start();
	}
}
