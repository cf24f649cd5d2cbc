/*
 * Fetches a film's detail JSON over HTTP and maps it onto a DetailPage. The page's Content carries
 * code streams, sub contents, episodes, and a capped list of related items. Code streams are
 * parsed first because subContents needs that list to attach and order every sub content.
 * getPlayUrl stands apart: it asks the server for a play address and writes it into the caller's
 * PlayParam.
 */
package com.letv.epg.service;

import android.util.Log;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.pojo.CodeStream;
import com.letv.epg.pojo.Content;
import com.letv.epg.pojo.DetailPage;
import com.letv.epg.pojo.PlayParam;
import com.letv.epg.pojo.SubContent;
import com.letv.epg.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 影片明细：按栏目影片ID取 detail_data 页（与 item_data 同一路径规则），转成 DetailPage；
 * 以及取一个子内容（某集某码流）的播放地址。
 */
public class DetailDataService extends DataService {
	final static String detailDataUrl = "/1/detail_data/";
	final static String playUrlUrl = "/1/android/playUrl" + URL_SUFFIX;

	/**
	 * dataDomain/1/detail_data/{columnContentId}.shtml. Returns null when the request fails or the reply has no
	 * movieInfoData.
	 */
	public DetailPage requestDataBean(String dataDomain, Long columnContentId) {
		String strData = HttpUtil.httpGetStrData(dataDomain + detailDataUrl + columnContentId + URL_SUFFIX);
		// Any exception while parsing is logged and turned into null, so callers see one failure
		// value.
		try {
			return createBean(strData);
		} catch (Exception e) {
			Log.e("detail", "requestDataBean", e);
			return null;
		}
	}

	public DetailPage createBean(String strData) {
		if (strData == null || strData.equals("")) {
			return null;
		}
		JSONObject jsonData = JSONObject.fromBean(strData);
		JSONObject info = jsonData.optJSONObject("movieInfoData");
		// A missing key and a JSON null both end the parse with null.
		if (info == null || info.isNullObject()) {
			return null;
		}
		DetailPage detailPage = new DetailPage();
		Content content = new Content();
		// The opt getters give 0 or "" for missing keys, so absent fields become 0 or empty rather
		// than null. The reply's "id" goes to columnContentId, while "contentId" becomes the
		// content's own id.
		content.setId(info.optLong("contentId"));
		content.setColumnContentId(info.optLong("id"));
		content.setColumnId(info.optLong("columnId"));
		content.setName(info.optString("namecn"));
		content.setImgUrl(info.optString("poster"));
		content.setVideoType(info.optInt("videoType"));
		content.setCategoryId(info.optInt("categoryId"));
		content.setCategoryNames(info.optString("categoryNames"));
		content.setReleaseDate(info.optString("releaseDate"));
		content.setArea(info.optString("publishArea"));
		content.setDescription(info.optString("description"));
		content.setActors(strings(info.optJSONArray("actorsList")));
		content.setDirectors(strings(info.optJSONArray("directorsList")));
		// 没有集数时为 null
		if (info.has("collectionCount")) {
			content.setCollectionCount(info.optInt("collectionCount"));
		}
		//码流
		List<CodeStream> codeStreams = new ArrayList<CodeStream>();
		JSONArray streams = jsonData.optJSONArray("codeStreamsData");
		// The null test in the loop condition makes a missing array give an empty list.
		for (int i = 0; streams != null && i < streams.length(); i++) {
			JSONObject temp = streams.getJSONObject(i);
			CodeStream codeStream = new CodeStream();
			codeStream.setId(temp.optLong("id"));
			codeStream.setName(temp.optString("name"));
			codeStream.setDesc(temp.optString("desc"));
			codeStreams.add(codeStream);
		}
		content.setCodeStreamList(codeStreams);
		//子内容，与码流列表同序
		content.setSubContentList(subContents(jsonData.optJSONArray("subcontentsData"), codeStreams));
		//剧集
		List<Content> seriesList = new ArrayList<Content>();
		JSONArray series = jsonData.optJSONArray("seriesData");
		for (int i = 0; series != null && i < series.length(); i++) {
			JSONObject temp = series.getJSONObject(i);
			Content episode = new Content();
			episode.setId(temp.optLong("id"));
			episode.setName(temp.optString("namecn"));
			episode.setOrderNumber(temp.optInt("orderNumber"));
			// Episodes reuse the film's stream list, so their sub contents point to the same
			// CodeStream objects.
			episode.setSubContentList(subContents(temp.optJSONArray("subcontentsData"), codeStreams));
			seriesList.add(episode);
		}
		content.setSeriesContentList(seriesList);
		detailPage.setContent(content);
		//猜你喜欢
		JSONArray likes = jsonData.optJSONArray("relateContentsLikeData");
		// At most DetailPage.MAX_LIKE_CONTENT_NUM related items are kept, and later ones are
		// ignored.
		for (int i = 0; likes != null && i < likes.length() && i < DetailPage.MAX_LIKE_CONTENT_NUM; i++) {
			JSONObject temp = likes.getJSONObject(i);
			Content like = new Content();
			like.setColumnContentId(temp.optLong("id"));
			like.setName(temp.optString("namecn"));
			like.setImgUrl(temp.optString("poster"));
			detailPage.addLikeList(like);
		}
		return detailPage;
	}

	/**
	 * Sub contents in the order of codeStreams; one whose stream is not in the list is dropped.
	 */
	private List<SubContent> subContents(JSONArray subs, List<CodeStream> codeStreams) {
		List<SubContent> list = new ArrayList<SubContent>();
		// The outer loop runs over the streams, so the result follows stream order, not reply
		// order. For example, streams [7, 3] with reply entries for 3 then 7 give [entry 7, entry
		// 3].
		for (CodeStream codeStream : codeStreams) {
			for (int i = 0; subs != null && i < subs.length(); i++) {
				JSONObject temp = subs.getJSONObject(i);
				// Stream ids built by createBean are never null, since optLong gives 0 when the
				// key is missing. A reply entry without codeStreamId reads 0 and matches only a
				// stream with id 0.
				if (temp.optLong("codeStreamId") == codeStream.getId().longValue()) {
					SubContent subContent = new SubContent();
					subContent.setId(temp.optLong("subcontentId"));
					subContent.setUrl(temp.optString("subcontentUrl"));
					subContent.setCodeStream(codeStream);
					list.add(subContent);
				}
			}
		}
		return list;
	}

	private List<String> strings(JSONArray array) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getString(i));
		}
		return list;
	}

	/**
	 * dataDomain/1/android/playUrl.shtml: fills playUrl and the vrs ids of the param's sub content. The same param
	 * comes back; its playUrl stays as it was when the server gives none.
	 */
	public static PlayParam getPlayUrl(String dataDomain, PlayParam playParam) {
		StringBuffer url = new StringBuffer();
		url.append(dataDomain);
		url.append(playUrlUrl);
		// Parameters are appended as they are, without encoding, and a null value appears as the
		// text "null".
		url.append("?columnId=" + playParam.getColumnId());
		url.append("&subContentId=" + playParam.getSubContentId());
		url.append("&contentId=" + playParam.getContentId());
		url.append("&columnContentId=" + playParam.getColumnContentId());
		url.append("&bmsUserId=" + (StaticConst.userInfo == null ? "" : StaticConst.userInfo.getBmsUserId()));
		try {
			String strData = HttpUtil.httpGetStrData(url.toString());
			JSONObject jsonData = JSONObject.fromBean(strData);
			// Only ResultCode "0" copies the reply's fields; any other code is logged and the
			// param keeps its old values.
			if ("0".equals(jsonData.optString("ResultCode"))) {
				playParam.setPlayUrl(jsonData.optString("playUrl"));
				playParam.setVrsId(jsonData.optString("vrsId"));
				playParam.setVrsMid(jsonData.optString("vrsMid"));
				playParam.setVrsCategoryId(jsonData.optString("vrsCategoryId"));
			} else {
				Log.e("detail", "getPlayUrl " + jsonData.optString("ResultCode") + " " + jsonData.optString("Description"));
			}
		} catch (Exception e) {
			// Network and parse errors are logged, not thrown, so the caller must check playUrl
			// itself.
			Log.e("detail", "getPlayUrl", e);
		}
		return playParam;
	}
}
