package com.letv.adlib.model.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.com.pridevel.mobile.tracking.api.Countly;

import com.letv.adlib.apps.types.LetvAppsType;
import com.letv.adlib.devices.types.DeviceType;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.DSPType;
import com.letv.adlib.model.ad.types.LetvVideoAdZoneType;
import com.letv.adlib.model.ad.types.SimpleAdMediaType;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.utils.ConfigurationUtil;
import com.letv.adlib.model.video.CommonClientInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AdStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAdDataServiceTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		ctx = RuntimeEnvironment.getApplication();
	}

	/**
	 * Client info for a TV device of the video app, with channel 2 and video 2001. The lc value
	 * identifies the user in the requests: lc user42 shows up as cuid=user42000 in the ad request
	 * and as lc=user42 in the dc logs.
	 */
	public static CommonClientInfo client(Context ctx, String lc) {
		CommonClientInfo client = new CommonClientInfo();
		client.appContext = ctx;
		client.deviceType = DeviceType.LETV_TV.value();
		client.appType = LetvAppsType.LETV_VIDEO;
		client.cid = "2";
		client.vid = "2001";
		client.dynamicParams = new HashMap<String, String>();
		// The uuid play-7 is the same id that the last test passes to sendDebugLog.
		client.dynamicParams.put("lc", lc);
		client.dynamicParams.put("uuid", "play-7");
		client.dynamicParams.put("pv", "1.0");
		return client;
	}

	/**
	 * azType selects the zone: the PREROLL or PAUSE value, or a page zone such as "f".
	 */
	public static SimpleAdReqParams request(Context ctx, String azType, String lc) {
		SimpleAdReqParams req = new SimpleAdReqParams();
		req.azType = azType;
		req.clientInfo = client(ctx, lc);
		return req;
	}

	/**
	 * Polls up to 100 times, 100 ms apart, so it waits about 10 s at most. The final assertTrue
	 * checks the condition once more, so a success on the last poll still passes and a timeout
	 * fails the test.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * True when a single recorded request both starts with start and contains every part; parts
	 * found in different requests don't count. With no parts, the prefix alone decides.
	 */
	public static boolean requested(String start, String... parts) {
		// Iteration holds the list's lock, because requests may arrive on other threads while a
		// test polls.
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
	public void initAdSetsDebugHostsClearsStoredLogsAndStartsCountly() throws Exception {
		SharedPreferences logs = ctx.getSharedPreferences("ark_debug_logs", Context.MODE_PRIVATE);
		// A stale entry is planted first so the test can show that initAd removes the stored debug
		// logs.
		logs.edit().putString("1_old", "old log").commit();

		new CommonAdDataService().initAd(ctx, null, true, true);

		assertEquals("http://test.ark.vendor.example/s?", ConfigurationUtil.getInstance().getArkShow());
		assertEquals("http://dev.dc.vendor.example/va/?", ConfigurationUtil.getInstance().getDcDomain());
		assertFalse(logs.contains("1_old"));
		// Countly has read sdkconfig.xml: a URL of a company it lists gets that company's device values
		String url = "http://t.admaster.com.cn/c?a=1";
		// The device value m1 appears in the click-through only after sdkconfig.xml has been
		// fetched and read, so the check waits for it.
		waitFor(() -> Countly.sharedInstance().getClickThroughUrl(url, null).contains("&m1="));
		assertTrue(requested("ark.vendor.example /mma/tv/5.4.3/sdkconfig.xml"));
	}

	@Test
	public void getAdDataFetchesThePreRollsOfTheZoneIncludingTheThirdPartyOne() throws Exception {
		new CommonAdDataService().initAd(ctx, null, true, true);

		ArrayList<CommonAdItem> items = new CommonAdDataService().getAdData(request(ctx, LetvVideoAdZoneType.PREROLL.value(), "user42"));

		// Two items: the ARK pre-roll of 4 s, followed by the third-party one of 15 s. Their index
		// follows list order, and the AC log later reports them as dur=4_15 and oiid=601_602.
		assertEquals(2, items.size());
		CommonAdItem ark = items.get(0);
		assertEquals("http://g3.vendor.example/ad/preroll-601.mp4?playid=0&platid=100&splatid=10000&termid=2&pay=0&hwtype=un&ostype=android", ark.mediaFileUrl);
		assertEquals(SimpleAdMediaType.VIDEO, ark.mediaFileType);
		assertEquals(4, ark.duration);
		assertEquals(CuePointType.PreRoll, ark.getCuePointType());
		assertEquals(0, ark.index);
		CommonAdItem hpg = items.get(1);
		assertEquals(DSPType.MIAOZHEN, hpg.dspType);
		assertEquals("http://hpg.thirdparty.example/media/77.mp4", hpg.mediaFileUrl);
		assertEquals("http://hpg.thirdparty.example/landing/77", hpg.clickThrough);
		assertEquals(15, hpg.duration);
		assertEquals(1, hpg.index);
		// the ad request names the zone's ark (key letv-tv_letvVideo_2) and asks for the policy; the hpg request carries the device values
		assertTrue(requested("test.ark.vendor.example /s?ark=553&ct=2&n=1&res=json&v=TV_1.0&cuid=user42000", "&vid=2001&t="));
		assertTrue(requested("hpg.thirdparty.example /vast?id=77&m1=", "&m_os=0&m_ip="));
		// the AC user log tells the dc of the two ads
		waitFor(() -> requested("dev.dc.vendor.example /va/?act=ac&atype=2", "&ct=2&dur=4_15&", "&oiid=601_602", "&ry=1&"));
	}

	@Test
	public void pauseAdIsAskedByThePolicyCuePointOfThePreRollAnswer() throws Exception {
		new CommonAdDataService().initAd(ctx, null, true, true);
		CommonAdDataService service = new CommonAdDataService();
		// The pre-roll call must come first, on the same service instance. Its answer carries the
		// policy cue point 901, which the pause request then sends as cis=901.
		service.getAdData(request(ctx, LetvVideoAdZoneType.PREROLL.value(), "user42"));

		ArrayList<CommonAdItem> pause = service.getAdData(request(ctx, LetvVideoAdZoneType.PAUSE.value(), "user42"));

		assertEquals(1, pause.size());
		assertEquals(SimpleAdMediaType.BITMAP, pause.get(0).mediaFileType);
		assertTrue(requested("test.ark.vendor.example /s?ark=553&cis=901&n=0"));
	}

	@Test
	public void newUserGetsNoAdAndTheAcLogSaysWhy() throws Exception {
		new CommonAdDataService().initAd(ctx, null, true, true);

		List<CommonAdItem> items = new CommonAdDataService().getAdData(request(ctx, LetvVideoAdZoneType.PREROLL.value(), "newuser"));

		// The service may answer with null or with an empty list, and both are accepted.
		assertTrue(items == null || items.isEmpty());
		// The AC log still goes out for a user without ads, with ry=0 and the ia code, and names
		// the user through lc.
		waitFor(() -> requested("dev.dc.vendor.example /va/?act=ac&atype=2", "&ia=104&", "&ry=0&", "lc=newuser"));
	}

	@Test
	public void sendDebugLogPostsTheStoredLogs() throws Exception {
		new CommonAdDataService().initAd(ctx, null, true, true);
		CommonAdDataService.putDebugLog("player error 7");
		SharedPreferences logs = ctx.getSharedPreferences("ark_debug_logs", Context.MODE_PRIVATE);
		// putDebugLog stores the message later, so the test waits until some stored value contains
		// it.
		waitFor(() -> logs.getAll().values().stream().anyMatch(v -> String.valueOf(v).contains("player error 7")));

		CommonAdDataService.sendDebugLog("play-7");

		// The posted log starts with the given id and a newline, followed by the stored messages.
		waitFor(() -> AdStandIn.debugLogs.stream().anyMatch(l -> l.startsWith("play-7\n") && l.contains("player error 7")));
	}
}
