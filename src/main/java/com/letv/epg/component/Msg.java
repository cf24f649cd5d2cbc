/*
 * Holds the result of an ajax command: a numeric code and its description text, kept through plain
 * accessors.
 */
package com.letv.epg.component;

/**
 * ajax 命令的结果 {code, desc}
 */
public class Msg {

	private int code;	// 结果代码
	private String msg;	// 结果说明

	/**
	 * 操作成功，需要刷新列表
	 */
	public static final int okRefresh = 1;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
