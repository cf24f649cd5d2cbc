package com.letv.adlib.managers.status.ad;

import static com.letv.adlib.model.services.CommonAdDataServiceTest.request;
import static com.letv.adlib.model.services.CommonAdDataServiceTest.requested;
import static com.letv.adlib.model.services.CommonAdDataServiceTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.types.LetvVideoAdZoneType;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.services.CommonAdDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdStatusManagerTest {
	private volatile int adTime = 0;

	@Test
	public void tracksImpressionQuartilesClickAndCompletionWithUserLogs() throws Exception {
		StandInServer.start();
		Context ctx = RuntimeEnvironment.getApplication();
		new CommonAdDataService().initAd(ctx, null, true, true);
		SimpleAdReqParams req = request(ctx, LetvVideoAdZoneType.PREROLL.value(), "user43");
		req.clientInfo.playerStatusDelegate = new IPlayerStatusDelegate() {
			public int getAdCurrentTime() {
				return adTime;
			}

			public long getVideoCurrentTime() {
				return 0;
			}
		};
		CommonAdItem ad = new CommonAdDataService().getAdData(req).get(0); // the 4 s ARK pre-roll, order item 601
		AdStatusManager status = new AdStatusManager(ad);

		status.onAdPlayStart();
		// impression with the ARK values (rt 1) and their check sum; at 0 s start, firstQuartile (1 s) and midpoint (2 s) are within 2 s
		String track = "test.ark.vendor.example /track/";
		waitFor(() -> requested(track + "impression?oiid=601&rt=1&oid=601&im=1&cuid=user43000", "&data=21%2C110100%2C553%2C", "&s="));
		waitFor(() -> requested(track + "midpoint?oiid=601&rt=4&"));
		assertTrue(requested(track + "start?oiid=601&rt=4&") && requested(track + "firstQuartile?oiid=601&rt=4&"));
		assertFalse(requested(track + "thirdQuartile?oiid=601&"));
		adTime = 3000; // within 2 s of the end: the rest goes out
		waitFor(() -> requested(track + "thirdQuartile?oiid=601&rt=4&") && requested(track + "complete?oiid=601&rt=4&"));

		status.onAdClicked();
		status.onAdPlayComplete();

		waitFor(() -> requested(track + "click?oiid=601&rt=3&"));
		// dc user log of the event: start (id 1), click (id 2), end (id 3)
		String dc = "dev.dc.vendor.example /va/?act=event&atype=2";
		waitFor(() -> requested(dc, "&oiid=601&", "&ry=1&", "&id=1&", "lc=user43"));
		waitFor(() -> requested(dc, "&oiid=601&", "&id=2&", "lc=user43"));
		waitFor(() -> requested(dc, "&oiid=601&", "&id=3&", "lc=user43"));
		// the click-through leads through the ARK host with the ad's values (rt 2)
		waitFor(() -> status.getClickUrl().startsWith("http://ark.vendor.example/landing/601?rt=2&oid=601&"));
	}
}
