/*
 * Parses a paged JSON table into a Data bean: four paging numbers, a list of string rows from
 * datas, and an optional header row.
 */
package com.letv.epg.pojo.convertor;

import com.letv.epg.pojo.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataConvertor extends Convertor<Data>{
	@Override
	public Data getOne() {
		return new Data();
	}
	
	@Override
	public Data convert2Data(Data data, String strData) throws JSONException {
		JSONObject jsonObject = new JSONObject(strData);
		// getInt throws JSONException when a paging key is missing, and the fields set before it
		// stay on the bean.
		data.setNowPage(jsonObject.getInt("nowPage"));
		data.setTotalPage(jsonObject.getInt("totalPage"));
		data.setPageSize(jsonObject.getInt("pageSize"));
		data.setTotalCount(jsonObject.getInt("totalCount"));
	
		// Every element of datas must itself be an array, or getJSONArray throws JSONException to
		// the caller.
		JSONArray _datas = jsonObject.getJSONArray("datas");
		List<List<String>> datas = new ArrayList<List<String>>();
		List<String> one;
		
		JSONArray object;
			for(int i=0; i<_datas.length(); i++) {
				one = new ArrayList<String>();
				object = (JSONArray)_datas.getJSONArray(i);
				for(int j=0; j<object.length(); j++) {
					one.add(object.getString(j));
				}
				datas.add(one);
			}
		data.setDatas(datas);
		
		// head is optional. isNull is true for an absent key or a JSON null, and either way head
		// is left unset.
		if(!jsonObject.isNull("head")) {
			JSONArray headArray = jsonObject.getJSONArray("head");
			
			one = new ArrayList<String>();
			for(int j=0; j<headArray.length(); j++) {
				String string = headArray.getString(j);
				// Header text is cut at the first "(", so "Price(yuan,fen)" is stored as "Price".
				// Text without "(" is kept whole.
				if(string.indexOf("(")>-1) {
					one.add(string.substring(0, string.indexOf("(")));
					string.substring(string.indexOf("(")+1, string.indexOf(")")).split(",");
				}
				else one.add(string);
			}
			data.setHead(one);
		}
		return data;
	}
}
