/*
 * Requests the server's wall-clock time over HTTP and copies the "datetime" field of the JSON
 * reply into a ServerTimeModel.
 */
package com.letv.epg.component;

import android.util.Log;

import com.letv.epg.pojo.ServerTimeModel;
import com.letv.epg.util.HttpUtil;

import net.sf.json.JSONObject;

public class ServerTime {

	private String mServerTimeUrlString = "http://api.iptv.example/iptv/api/message/walltime.json";

	private final String TAG = "ServerTime";

	public ServerTime() {
		super();
	}

	/**
	 * Always returns a model. If the request or parsing fails, or the key is absent, the exception
	 * is printed and datetime stays unset.
	 */
	public ServerTimeModel getServerTime() {
		ServerTimeModel serverTime =new ServerTimeModel();
		try {
			String time = HttpUtil.httpGetStrData(mServerTimeUrlString);
			Log.d(TAG, "getServerTime,time:"+time);
			JSONObject json_object = JSONObject.fromBean(time);
			if (json_object.has("datetime")) {
				time = json_object.getString("datetime");
				 serverTime.setDatetime(time);
			}
		}catch (Exception e) {
             e.printStackTrace();
        }
		return serverTime;
	}

}
