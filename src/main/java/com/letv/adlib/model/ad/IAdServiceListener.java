/*
 * Callbacks reporting when ad data returns and when it is parsed.
 */
package com.letv.adlib.model.ad;

public interface IAdServiceListener {
	void onAdDataReturn(String pid ,String vid,long responeTime,String msg);
	void onAdDataParsed(String pid,String vid,long responeTime,String msg);
}
