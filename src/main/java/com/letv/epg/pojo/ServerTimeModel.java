/*
 * Wraps a server-supplied time as unparsed text; toString prints it after "datetime:".
 */
package com.letv.epg.pojo;

public class ServerTimeModel {
	/**
	* 从服务器端返回的时间
	*/
	private String datetime;

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	
	@Override
	public String toString(){
		return "datetime:"+this.datetime;
	}
}
