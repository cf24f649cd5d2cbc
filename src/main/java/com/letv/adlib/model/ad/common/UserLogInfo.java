/*
 * Plain mutable record with public fields and no behaviour. Every field starts null, so a consumer
 * must treat null as not set. The two enum fields classify the entry alongside the string values.
 */
package com.letv.adlib.model.ad.common;

import com.letv.adlib.model.ad.types.UserLogErrorType;
import com.letv.adlib.model.ad.types.UserLogType;

/**
 * dc 用户日志的一条记录，字段名即上报参数名
 */
public class UserLogInfo {
	public String act;
	public String astatus;
	public String atype;
	public String ch;
	public String cid;
	public String combineErrCode;
	public String ct;
	public String cur_url;
	public String dur;
	public String dur_total;
	public String err;
	public String ftype;
	public String ia;
	public String id;
	public String lc;
	public String loc;
	public String mmsid;
	public String oiid;
	public String ontime;
	public String ord;
	public String p1;
	public String p2;
	public String p3;
	public String pid;
	public String pv;
	public String py;
	public String ref;
	public String ry;
	public String size;
	public String sys;
	public String ty;
	public String uid;
	public String ut;
	public String uuid;
	public String v;
	public String vid;
	public String vlen;

	//日志类型
	public UserLogType logType;
	//错误类型
	public UserLogErrorType logErrType;
}
