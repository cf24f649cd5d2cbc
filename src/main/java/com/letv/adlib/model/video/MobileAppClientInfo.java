/*
 * Client info that takes the user id from the lc map entry, cut to its first 32 characters, and
 * the play id from the uuid entry, using "" when either is absent.
 */
package com.letv.adlib.model.video;

import java.util.Map;

public class MobileAppClientInfo extends BaseClientInfo {
	public Map<String, String> dynamicParams;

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
