package com.letv.epg.service;

import com.letv.epg.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索：推荐、首字母检索、分类列表和分类检索。路径与 GetData 的 /apk/data/search/ 同级。
 * Each returns the raw reply, or null when the request gave nothing (callers check for null before parsing).
 */
public class SearchService extends DataService {
	final static String searchUrl = "/apk/data/search/";

	/** 推荐影片：一个 JSON 数组 [{columnContentId,poster,name,colName}] */
	public static String recommend(String dataDomain) {
		return get(dataDomain + searchUrl + "recommend" + URL_SUFFIX);
	}

	/** 首字母检索，每页6个：{searchData:[{id,poster,name,colName}], total} */
	public static String initial(String dataDomain, String keywords, int page) {
		try {
			keywords = URLEncoder.encode(keywords, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		return get(dataDomain + searchUrl + "initial/" + keywords + "/" + page + URL_SUFFIX);
	}

	/** 分类列表：{type0:[频道], type1..typeN:[分类项]} */
	public static String categoryList(String dataDomain) {
		return get(dataDomain + searchUrl + "category" + URL_SUFFIX);
	}

	/**
	 * 分类检索：/category/{频道}/{类型}/{地区名，已编码}/{年份}/{页}：{total(页数), contents:[{coloumContentId,name,img,url}]}
	 */
	public static String searchCategoryData(String dataDomain, int channel, int type, String area, int year, int page) {
		return get(dataDomain + searchUrl + "category/" + channel + "/" + type + "/" + area + "/" + year + "/" + page + URL_SUFFIX);
	}

	private static String get(String url) {
		String strData = HttpUtil.httpGetStrData(url);
		return strData == null || strData.equals("") ? null : strData;
	}
}
