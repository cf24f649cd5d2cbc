/*
 * Static helpers for the play-history endpoints under dataDomain. save issues a GET and ignores
 * the reply. list logs the response body and returns null. delete parses a success flag and
 * description into an OperResultMsg, falling back to a fixed failure message on any exception.
 */
package com.letv.epg.service;

import android.util.Log;

import com.letv.epg.pojo.Data;
import com.letv.epg.pojo.OperResultMsg;
import com.letv.epg.util.HttpUtil;

import net.sf.json.JSONObject;

public class PlayLogService  extends DataService {
	
	public static void save(String dataDomain,Long subContentId,Long columnContentId,String userId) {
		StringBuffer url = new StringBuffer();
		url.append(dataDomain);
		url.append("/1/apk/playlog/save");
		url.append(".shtml");
		url.append("?userId=");
		url.append(userId);//用户ID
		url.append("&subContentId=");
		// A null Long is appended as the text "null".
		url.append(subContentId);//子内容ID
		url.append("&columnContentId=");
		url.append(columnContentId);//父内容ID
		HttpUtil.httpGetStrData(url.toString());
	}
	
	public static Data list(String dataDomain,Integer page,String userId) {
		StringBuffer url = new StringBuffer();
		url.append(dataDomain);
		url.append("/1/apk/playlog/list");
		url.append(".shtml");
		url.append("?userId=");
		url.append(userId);//用户ID
		// Without a page number the server's default page is requested.
		if(page!=null) {
			url.append("&page=");
			url.append(page);
		}
		String strData = HttpUtil.httpGetStrData(url.toString());
		if(strData!=null && !strData.equals("")) {
			JSONObject.fromBean(strData);
			Log.e("playlog", strData);
		}
		return null;
	}
	
	public static OperResultMsg delete(String dataDomain,Integer id,String userId) {
		OperResultMsg resultMsg = new OperResultMsg();
		StringBuffer url = new StringBuffer();
		url.append(dataDomain);
		url.append("/1/apk/playlog/delete");
		url.append(".shtml");
		url.append("?userId=");
		url.append(userId);//用户ID
		url.append("&id=");
		url.append(id);//播放历史ID
		try {
			String strData = HttpUtil.httpGetStrData(url.toString());
			// An empty or null body leaves resultMsg with its default values rather than marking a
			// failure.
			if(strData!=null && !strData.equals("")) {
				JSONObject jsonData=JSONObject.fromBean(strData);
				resultMsg.setSuccess(jsonData.optBoolean("success"));
				// getString throws when "desc" is absent. The catch then overrides the success
				// flag set just above with false.
				resultMsg.setDesc(jsonData.getString("desc"));
			}
		}catch (Exception e) {
			Log.e("playlog", "delete", e);
			resultMsg.setSuccess(false);
			resultMsg.setDesc("删除失败！");
		}
		return resultMsg;
	}
}
