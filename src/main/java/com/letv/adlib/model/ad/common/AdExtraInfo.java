package com.letv.adlib.model.ad.common;

import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.video.BaseClientInfo;

/**
 * 广告渲染和汇报所需的参数
 */
public class AdExtraInfo {
	//VAST广告数据
	public AdData vastAdData;
	//客户端参数
	public BaseClientInfo clientInfo;
	//广告类型（CuePointType的数值）
	public String cuepoint_type;
}
