/*
 * Client info backed by a string map of dynamic parameters, from which both ids and arbitrary
 * values are read.
 */
package com.letv.adlib.model.video;

import java.util.Map;

public class CommonClientInfo extends BaseClientInfo {
	public Map<String, String> dynamicParams;

	/**
	 * A null key or a missing entry gives "". dynamicParams must be set before any getter is
	 * called.
	 */
	public String getValue(String key) {
		String result = "";
		if (key != null) {
			result = dynamicParams.get(key);
		}
		if (result == null) {
			result = "";
		}

		return result;
	}

	@Override
	public String getUserUniqueId() {
		String result = dynamicParams.get("lc");
		if (result != null && result.length() > 32) {
			result = result.substring(0, 32);
		}
		if (result == null) {
			result = "";
		}

		return result;
	}

	@Override
	public String getUserPlayVideoId() {
		String result = dynamicParams.get("uuid");
		if (result == null) {
			result = "";
		}

		return result;
	}
	
}
