package com.letv.adlib.managers.status.ad;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.letv.adlib.apps.types.LetvAppsType;
import com.letv.adlib.devices.types.DeviceType;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.types.LetvVideoAdZoneType;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.adlib.model.video.CommonClientInfo;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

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

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	private static boolean requested(String start, String... parts) {
		synchronized (StandInServer.requests) {
			for (String r : StandInServer.requests) {
				boolean all = r.startsWith(start);
				for (String p : parts)
					all &= r.contains(p);
				if (all)
					return true;
			}
		}
		return false;
	}

	@Test
	public void tracksImpressionQuartilesClickAndCompletionWithUserLogs() throws Exception {
		StandInServer.start();
		Context ctx = RuntimeEnvironment.getApplication();
		new CommonAdDataService().initAd(ctx, null, true, true);
		CommonClientInfo client = new CommonClientInfo();
		client.appContext = ctx;
		client.deviceType = DeviceType.LETV_TV.value();
		client.appType = LetvAppsType.LETV_VIDEO;
		client.cid = "2";
		client.vid = "2001";
		client.dynamicParams = new HashMap<String, String>();
		client.dynamicParams.put("lc", "user43");
		client.dynamicParams.put("pv", "1.0");
		client.playerStatusDelegate = new IPlayerStatusDelegate() {
			public int getAdCurrentTime() {
				return adTime;
			}

			public long getVideoCurrentTime() {
				return 0;
			}
		};
		SimpleAdReqParams req = new SimpleAdReqParams();
		req.azType = LetvVideoAdZoneType.PREROLL.value();
		req.clientInfo = client;
		CommonAdItem ad = new CommonAdDataService().getAdData(req).get(0); // the 4 s ARK pre-roll, order item 601
		AdStatusManager status = new AdStatusManager(ad);

		status.onAdPlayStart();
		// impression with the ARK values (rt 1) and its check sum; at 0 s start, firstQuartile (1 s) and midpoint (2 s) are within 2 s
		String track = "test.ark.vendor.example /track/";
		waitFor(() -> requested(track + "impression?oiid=601&rt=1&oid=601&im=1&cuid=user43000", "&data=21%2C110100%2C553%2C", "&s="));
		waitFor(() -> requested(track + "midpoint?oiid=601&rt=4&"));
		assertTrue(requested(track + "start?oiid=601&rt=4&") && requested(track + "firstQuartile?oiid=601&rt=4&"));
		assertTrue(!requested(track + "thirdQuartile?oiid=601&"));
		adTime = 3000; // within 2 s of the end: the rest goes out
		waitFor(() -> requested(track + "thirdQuartile?oiid=601&rt=4&") && requested(track + "complete?oiid=601&rt=4&"));

		status.onAdClicked();
		status.onAdPlayComplete();

		waitFor(() -> requested(track + "click?oiid=601&rt=3&"));
		// dc user log: start (id 1), click (id 2) and end (id 3) of the event
		String dc = "dev.dc.vendor.example /va/?act=event&atype=2";
		waitFor(() -> requested(dc, "&oiid=601&", "&ry=1&", "&id=1&", "lc=user43"));
		waitFor(() -> requested(dc, "&oiid=601&", "&id=2&"));
		waitFor(() -> requested(dc, "&oiid=601&", "&id=3&"));
		// the click-through leads through the ARK host with the ad's values (rt 2)
		waitFor(() -> status.getClickUrl().startsWith("http://ark.vendor.example/landing/601?rt=2&oid=601&"));
	}
}
