/*
 * Chooses a converter by the request's res field. XML goes to the XML converter, and anything
 * else, including a null res, goes to the JSON converter.
 */
package com.letv.adlib.model.services;

import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.converters.CommonAdDataConverter;
import com.letv.adlib.model.ad.types.ResourceType;
import com.letv.adlib.model.request.AdReqParam;

import java.util.ArrayList;

/**
 * ARK广告数据服务：按请求的返回格式把数据转换为 CommonAdItem 列表
 */
public class AdDataService extends BaseAdService<CommonAdItem> {

	@Override
	ArrayList<CommonAdItem> convertAdData(String data, AdReqParam reqParam) throws Exception {
		// Exceptions from either converter propagate to the caller of convertAdData.
		if (reqParam.res == ResourceType.XML)
			return CommonAdDataConverter.convertWithXmlStrAndReqParam(data, reqParam);
		return CommonAdDataConverter.convertWithJsonStrAndReqParam(data, reqParam);
	}
}
