package com.letv.adlib.model.ad.converters;

import static com.letv.adlib.model.services.CommonAdDataServiceTest.request;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.types.AdClickShowType;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.services.CommonAdDataService;

import java.util.ArrayList;

import org.json.JSONObject;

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
		SimpleAdReqParams req = request(ctx, "f", "user44"); // a page zone with no ark key of its own: the default ark 272
		CommonAdItem fetched = new CommonAdDataService().getAdData(req).get(0);

		// offline: the stored JSON is parsed without an ark, and what that gives is stored and parsed again
		ArrayList<CommonAdItem> once = CommonAdDataConverter.convertWithJSONStrAndClientInfo(fetched.AdJSONStr, req.clientInfo);
		ArrayList<CommonAdItem> twice = CommonAdDataConverter.convertWithJSONStrAndClientInfo(once.get(0).AdJSONStr, req.clientInfo);

		assertEquals("272", twice.get(0).extraInfo.vastAdData.vastInfo.arkId);
		assertEquals(fetched.mediaFileUrl, twice.get(0).mediaFileUrl);
		assertEquals(AdClickShowType.EnterVideoPlayer, twice.get(0).clickShowType);
		assertEquals("2001", twice.get(0).specialAdInfo.vid);

		// one stored without an ark of its own still gives its ad
		JSONObject bare = new JSONObject(fetched.AdJSONStr);
		bare.remove("ark");
		assertEquals(1, CommonAdDataConverter.convertWithJSONStrAndClientInfo(bare.toString(), req.clientInfo).size());
	}
}
