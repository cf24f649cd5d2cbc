/*
 * Holds one result record: result code and description, a service id, and command, orCode and
 * payOrderId strings. Every field is a raw String set and read through plain accessors, with no
 * parsing or checks here.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

public class RsModel  implements Serializable{

	/**
	 * All six fields stay null until their setters run.
	 */
	private String resultCode;//结果代码
	private String description;//结果描述
	private String serviceid;//订购包Id
	private String command;
	private String orCode;
	private String payOrderId;
	
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPayOrderId() {
		return payOrderId;
	}
	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}
	public String getServiceid() {
		return serviceid;
	}
	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public String getOrCode() {
		return orCode;
	}
	public void setOrCode(String orCode) {
		this.orCode = orCode;
	}
	
}
