/*
 * Result of one ad response. The XML parser fills ip, area_id, code, version, stime, arkId,
 * clientTime and adDatas, and each AdData points back to this object.
 */
package com.letv.adlib.model.ad.vast;

import java.util.ArrayList;

//一次广告请求返回的VAST信息
public class VASTInfo {
	public String ip;
	public String area_id;
	public String code;
	public String version;
	//服务器时间（秒）
	public String stime;
	public String arkId;
	//解析后的JSON串（含clienttime和ark），供离线广告再次解析
	public String jsonStr;
	public PolicyData policy;
	public ArrayList<AdData> adDatas;
	//解析时的客户端时间（毫秒）
	public long clientTime;
	//广告请求完成时间（毫秒）
	public long acTime;
	//素材下载用时
	public int downTime;
}
