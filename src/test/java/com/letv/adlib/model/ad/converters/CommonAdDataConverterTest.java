package com.letv.adlib.model.ad.converters;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.letv.adlib.apps.types.LetvAppsType;
import com.letv.adlib.devices.types.DeviceType;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.types.AdClickShowType;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.adlib.model.video.CommonClientInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAdDataConverterTest {

	@Test
	public void aStoredAdParsesAgainAndKeepsItsArk() throws Exception {
		StandInServer.start();
		Context ctx = RuntimeEnvironment.getApplication();
		new CommonAdDataService().initAd(ctx, null, true, true);
		CommonClientInfo client = new CommonClientInfo();
		client.appContext = ctx;
		client.deviceType = DeviceType.LETV_TV.value();
		client.appType = LetvAppsType.LETV_VIDEO;
		client.dynamicParams = new HashMap<String, String>();
		SimpleAdReqParams req = new SimpleAdReqParams();
		req.azType = "f"; // a page zone outside the player: no key for it, so the default ark 272
		req.clientInfo = client;
		CommonAdItem fetched = new CommonAdDataService().getAdData(req).get(0);

		// offline: the stored JSON is parsed without an ark, and what that gives is stored and parsed again
		ArrayList<CommonAdItem> once = CommonAdDataConverter.convertWithJSONStrAndClientInfo(fetched.AdJSONStr, client);
		ArrayList<CommonAdItem> twice = CommonAdDataConverter.convertWithJSONStrAndClientInfo(once.get(0).AdJSONStr, client);

		assertEquals("272", twice.get(0).extraInfo.vastAdData.vastInfo.arkId);
		assertEquals(fetched.mediaFileUrl, twice.get(0).mediaFileUrl);
		assertEquals(AdClickShowType.EnterVideoPlayer, twice.get(0).clickShowType);
		assertEquals("2001", twice.get(0).specialAdInfo.vid);
	}
}
