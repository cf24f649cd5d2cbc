/*
 * Parses one VAST XML response into a single-element list and passes the request's ark value
 * through as arkId.
 */
package com.letv.adlib.model.services;

import com.letv.adlib.model.ad.vast.VASTInfo;
import com.letv.adlib.model.parsers.VASTDataXmlParser;
import com.letv.adlib.model.request.AdReqParam;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * 第三方VAST XML数据服务
 */
public class AdDataXmlService extends BaseAdService<VASTInfo> {

	@Override
	ArrayList<VASTInfo> convertAdData(String data, AdReqParam reqParam) throws Exception {
		ArrayList<VASTInfo> result = new ArrayList<VASTInfo>(1);
		// The string is encoded as UTF-8 bytes so that the DOM parser can read it as a stream;
		// parse errors propagate.
		result.add(VASTDataXmlParser.parseAd(new ByteArrayInputStream(data.getBytes("UTF-8")), reqParam.ark));
		return result;
	}
}
