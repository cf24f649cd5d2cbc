/*
 * Plain string holder for the ARK tracking parameters; all fields start null.
 */
package com.letv.adlib.model.request;

/**
 * ARK监测地址附加的参数，s 为前几项的校验值
 */
public class TrackingReqArkInfo {
	public String rt;
	public String oid;
	public String im;
	public String cuid;
	public String t;
	public String data;
	public String s;
}
