/*
 * Pairs getOne, which creates an empty ReturnBean subtype, with convert2Data, which fills that
 * bean from a JSON string.
 */
package com.letv.epg.pojo.convertor;

import com.letv.epg.pojo.ReturnBean;

import org.json.JSONException;

public abstract class Convertor<Bean extends ReturnBean> {
	public abstract Bean getOne();
	public abstract Bean convert2Data(Bean obj, String strData) throws JSONException ;
}
