/*
 * Parses a category-search JSON object into three parts: a channel list from key "type0", one item
 * list for each key from "type1" to "typeN", and three fixed category labels. The first
 * JSONException stops parsing and is only printed, so fields that would have been set after it
 * stay null.
 */
package com.letv.epg.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySearchModel {
	private List<CategorySearchItemModel> CateChannel;
	private List<List<CategorySearchItemModel>> CateTerms;
	private List<String> CateClass;
	private int CateClassCount = 0;
	
	public CategorySearchModel(String Data) {
		init(Data);
	}

	/**
	 * 声明：频道 -- 分类 -- 数据 -->都为单个组内对象
	 * 初始化获取频道名 -- 分类名 -- 及分类项之内容
	 * @param Data
	 */
	public void init(String Data) {
		try {
			JSONObject obj = new JSONObject(Data);
			// Order matters: if this line throws, CateClass and CateTerms are never set.
			setCateChannel(new JSONArray(obj.optString("type0")));
			setCateName(); //默认分类名称
			setCateTerms(obj); //分类项内容
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置默认分类名
	 */
	private void setCateName() {
		ArrayList<String> localListModel = new ArrayList<String>();
		localListModel.add("影片类型");
		localListModel.add("地区");
		localListModel.add("上映时间");
		this.CateClass = localListModel;
	}

	/**
	 * 设置频道列表内容
	 */
	private void setCateChannel(JSONArray jsonArray) throws JSONException {
		this.CateChannel = setCateItemModel(jsonArray);
	}

	/**
	 * 获取分类项内容
	 */
	private void setCateTerms(JSONObject obj) throws JSONException {
		ArrayList localListModel = new ArrayList();
		// Counts every key except type0 and expects the rest to run type1..typeN without gaps:
		// keys type0..type3 give length 4, a count of 3, and the loop reads type1, type2 and
		// type3.
		CateClassCount = obj.length() -1;
		for (int i = 1; i < obj.length(); i++){
			localListModel.add(setCateItemModel(obj.optJSONArray("type"+i)));
		}
		this.CateTerms = localListModel;
	}

	/**
	 * 设置模型类对象
	 */
	private ArrayList setCateItemModel(JSONArray obj) throws JSONException {
		// A missing id, name or url becomes an empty string through optString; an element that is
		// not an object throws and ends init.
		ArrayList localListModel = new ArrayList();
		for (int i = 0; i < obj.length(); i++) {
			CategorySearchItemModel localModel = new CategorySearchItemModel();
			JSONObject localJSONObject = obj.getJSONObject(i);
			localModel.setId(localJSONObject.optString("id"));
			localModel.setName(localJSONObject.optString("name"));
			localModel.setUrl(localJSONObject.optString("url"));
			
			localListModel.add(localModel);
		}
		return localListModel;
	}

	public List<CategorySearchItemModel> getCateChannel() {
		return this.CateChannel;
	}
	
	public List<List<CategorySearchItemModel>> getCateTerms() {
		return this.CateTerms;
	}
	
	public List<String> getCateClass() {
		return this.CateClass;
	}
	
	public int getCateClassCount() {
		return CateClassCount;
	}
	
}
