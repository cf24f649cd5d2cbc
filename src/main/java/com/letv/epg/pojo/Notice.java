/*
 * Serializable notice with a marquee text and a string flag saying whether it scrolls.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

public class Notice implements Serializable {

	private String scroll;// 是否滚动
	private String notice;// 滚动跑马灯内容

	public String getScroll() {
		return scroll;
	}

	public void setScroll(String scroll) {
		this.scroll = scroll;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

}
