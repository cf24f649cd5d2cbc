/*
 * Holds the result of an operation: a success flag, false by default, and a description text.
 */
package com.letv.epg.pojo;

/**
 * 操作结果
 */
public class OperResultMsg {

	private boolean success;	// 是否成功
	private String desc;	// 说明

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
