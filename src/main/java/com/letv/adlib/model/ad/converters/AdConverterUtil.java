/*
 * Builds an AdExtraInfo from ad data. Both public overloads ignore their ad and VAST arguments and
 * delegate to one private builder, which copies only the ad data reference and its cuepoint_type.
 */
package com.letv.adlib.model.ad.converters;

import com.letv.adlib.model.ad.common.AdExtraInfo;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.ad.vast.LinearAd;
import com.letv.adlib.model.ad.vast.NonLinearAd;
import com.letv.adlib.model.ad.vast.VASTInfo;

/**
 * 生成广告的附加信息。vastAdData 是原对象而非副本，转换器随后会修改其中的监测列表。
 */
public class AdConverterUtil {

	public static AdExtraInfo parseExtraInfo(AdData adData, LinearAd linearAd, VASTInfo vast) {
		return parseExtraInfo(adData);
	}

	public static AdExtraInfo parseExtraInfo(AdData adData, NonLinearAd nonLinearAd, VASTInfo vast) {
		return parseExtraInfo(adData);
	}

	/**
	 * Throws NullPointerException for a null adData because its field is read; clientInfo is left
	 * null.
	 */
	private static AdExtraInfo parseExtraInfo(AdData adData) {
		AdExtraInfo extraInfo = new AdExtraInfo();
		extraInfo.vastAdData = adData;
		extraInfo.cuepoint_type = adData.cuepoint_type;
		return extraInfo;
	}
}
