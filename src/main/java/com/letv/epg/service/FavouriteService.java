/*
 * Builds favourite URLs from a caller-supplied data domain, sends them as GET requests through
 * HttpUtil.httpGetStrData, and reads the JSON text that comes back. Each method is static and
 * keeps no state: the domain and user id are passed in on every call and appended as path and
 * query parts. save turns the reply into a message string for the user, list requests one page,
 * and delete fills an OperResultMsg from the reply's success and desc fields, falling back to a
 * fixed failure result when anything throws.
 */
package com.letv.epg.service;

import android.util.Log;

import com.letv.epg.pojo.Data;
import com.letv.epg.pojo.OperResultMsg;
import com.letv.epg.util.HttpUtil;

import net.sf.json.JSONObject;

public class FavouriteService extends DataService{
	String sampleJson = "{'codeStreamsData':[],'seriesData':[],'subcontentsData':[{'subcontentId':1083231,'duration':'5875','codeStreamId':1,'subcontentUrl':'http://g3.video.example/30/41/89/video-uts/1553535-AVC-254717-AAC-31586-5502326-205489063-28db5844c6bcc05728fca615069260b5-1356442034897.flv&br=299','subcontentName':'','description':'','codeStreamName':'流畅','backSceond':0,'ctime':null,'codeStreamDescription':''},{'subcontentId':1083229,'duration':'5875','codeStreamId':12,'subcontentUrl':'http://g3.video.example/30/41/89/video-uts/1553536-AVC-537920-AAC-31586-5502326-404933402-389a6ca6b4bcd103e1e08014e8f45034-1356442610247.flv&br=589','subcontentName':'','description':'','codeStreamName':'标清','backSceond':0,'ctime':null,'codeStreamDescription':''}],'relateContentsLikeData':[{'id':9117,'namecn':'熊猫大侠 高清完整版','poster':'http://img1.c3.media.example/ptv/media_vrs/2011/7/02eeeeab5cd94dd581ae654b5e89a1df.jpg'},{'id':9119,'namecn':'功夫梦 高清完整版','poster':'http://img1.c3.media.example/ptv/media_vrs/2011/7/64b035df1ff24079bb8e936d71c19854.jpg'},{'id':9121,'namecn':'爱人 高清完整版','poster':'http://i2.images.example/vrs/201205/02/2432c9647965419bba41b78474b6ef96.jpg'},{'id':9123,'namecn':'桃姐','poster':'http://i3.images.example/vrs/201204/16/d1139d46e7b4409a85b34a7a520ba520.jpg'},{'id':9127,'namecn':'变身男女','poster':'http://i3.images.example/vrs/201201/09/2fa4fbc3b4ae4a17917179982dbad105.jpg'},{'id':9129,'namecn':'神通乡巴佬 高清完整版','poster':'http://i1.images.example/vrs/201202/29/08c6751ae14847d5bf06c5f53618c94f.jpg'},{'id':9131,'namecn':'新天生一对 高清完整版','poster':'http://img1.c3.media.example/ptv/media_vrs/2011/12/e1d947f66f064f8896c2ec9eefb6827a.jpg'}],'movieInfoData':{'categoryNames':'','columnId':28,'shortActor':'无','actorsList':[],'contentId':360837,'id':167931,'releaseDate':'2011-01','description':'Luz Garcia, a high school senior in a forgotten Texas town, wants something different than the options awaiting her after graduation. She\'s earned a ticket out with admission to the University of Texas at Austin, but she can\'t afford to go. Her one shot is a scholarship for winning the State Powerlifting Championship. It\'s all or nothing for Luz . . . until nothing stares her in the face.　','actors':'无','publishArea':'美国','collectionCount':1,'categoryId':4,'shortDirector':'艾米·','navList':[],'tvFirstSiresId':0,'shortCategoryName':'','shortPublishArea':'美国','director':'艾米·温德尔','videoType':1,'duration':91,'shortNamecn':'生于贝纳维德斯','namecn':'生于贝纳维德斯 完整版','nav':'电影&nbsp;&gt;&nbsp;热播&nbsp;&gt;&nbsp;生于贝纳维德斯 完整版','poster':'http://i2.images.example/vrs/201212/20/661238d20c9746fab0d9d1d9479a7f5f.jpg','directorsList':['艾米·温德尔']}}";
	public static String save(String dataDomain,Long columnContentId, String userId) {
		StringBuffer url = new StringBuffer();
		url.append(dataDomain);
		url.append("/1/apk/favourite/save/");
		url.append(columnContentId);
		url.append(".shtml");
		url.append("?userId=");
		url.append(userId);
		String strData = HttpUtil.httpGetStrData(url.toString());
		// Starts from the default failure text. That text is returned unchanged when the reply is
		// null, empty or unparsable, or when its msg field is missing or empty.
		String msg = "收藏失败，请稍候再试！";
		if(strData != null && !strData.equals("")) {
			try {
				JSONObject jsonData = JSONObject.fromBean(strData);
				String m = jsonData.optString("msg");
				if(m != null && !m.equals("")) {
					msg = m;
				}
			} catch (Exception e) {
				// Parse errors are logged with an empty tag and swallowed, so the caller still
				// gets the default message instead of an exception.
				Log.e("", msg, e);
			}
		}
		return msg;
		
	}
	
	/**
	 * page is optional. When it is null, the &page= parameter is left out of the URL entirely.
	 */
	public static Data list(String dataDomain,Integer page, String userId) {
		StringBuffer url = new StringBuffer();
		url.append(dataDomain);
		url.append("/1/apk/favourite/list");
		url.append(".shtml");
		url.append("?userId=");
		url.append(userId);
		if(page != null){
			url.append("&page=");
			url.append(page);
		}
		String strData = HttpUtil.httpGetStrData(url.toString());
		if(strData != null && !strData.equals("")) {
			Log.e("favourite", strData);
			JSONObject.fromBean(strData);
		}
		return null;
	}
	
	/**
	 * 删除的收藏	
	 * @param id
	 * @param userId
	 * @return OperResultMsg
	 */
	public static OperResultMsg delete(String dataDomain, Integer id, String userId) {
		// The result starts in OperResultMsg's default state. That state is what gets returned
		// when the reply is null or empty, because neither setter runs in that case.
		OperResultMsg resultMsg = new OperResultMsg();
		StringBuffer url = new StringBuffer();
		url.append(dataDomain);
		url.append("/1/apk/favourite/delete");
		url.append(".shtml");
		url.append("?userId=");
		url.append(userId);
		url.append("&id=");
		url.append(id);
		try {
			String strData = HttpUtil.httpGetStrData(url.toString());
			if(strData != null && !strData.equals("")) {
				JSONObject jsonData = JSONObject.fromBean(strData);
				resultMsg.setSuccess(jsonData.optBoolean("success"));
				// getString, unlike optString, throws when desc is missing. The catch below then
				// overwrites success with false, even if success was already set from the reply.
				resultMsg.setDesc(jsonData.getString("desc"));
			}
		} catch (Exception e) {
			// Any exception from the request or from parsing becomes a failed result with a fixed
			// failure description; it is not propagated to the caller.
			Log.e("favourite", "delete", e);
			resultMsg.setSuccess(false);
			resultMsg.setDesc("删除失败！");
		}
		return resultMsg;
	}
}
