/*
 * Drives ThreeScreenService against ThreeScreenStandIn and collects every message the service
 * broadcasts on ACTION. The binder signs in, then starts the heartbeat with the deviceId taken
 * from the init reply. A pushed programme must both be broadcast and start ThreeScreenActivity
 * carrying the stream info. await links these steps by polling the broadcast list while idling the
 * main looper.
 */
package com.letv.epg.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.letv.epg.activity.ThreeScreenActivity;
import com.letv.epg.cache.StaticConst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import standin.ThreeScreenStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThreeScreenServiceTest {
	/** Sign in to the multi-screen server, keep the heartbeat; a phone's push is broadcast and opens ThreeScreenActivity. */
	@Test
	public void connectThenPush() throws Exception {
		StandInServer.start();
		StaticConst.ThreeScreenServerIP = StandInServer.HOST.replace("http://", "");
		StaticConst.ThreeScreenServerPort = ThreeScreenStandIn.PORT;
		Application app = RuntimeEnvironment.getApplication();
		final List<String> received = new ArrayList<String>();
		// The receiver is registered before the service is built so no early broadcast is missed;
		// received fills only while the main looper runs, which await idles.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent.getStringExtra("ThreeScreen"));
			}
		}, new IntentFilter(ThreeScreenService.ACTION));
		// Built and created through Robolectric, then bound by calling onBind directly, with no
		// ServiceConnection involved.
		ThreeScreenService service = Robolectric.buildService(ThreeScreenService.class).create().get();
		ThreeScreenService.SerBinder binder = (ThreeScreenService.SerBinder) service.onBind(new Intent());

		binder.connectServer("user1", "客厅", "letv-ott", "SN1", "00:11:22:33:44:55");
		JSONObject init = new JSONObject(await(received, "r_init"));
		assertEquals("success", init.getString("msg"));
		assertTrue(binder.isConnected());
		// The heartbeat needs the deviceId returned by init, so it can only start after the init
		// reply has been read.
		binder.setService(1, init.getString("deviceId"));
		assertEquals("success", new JSONObject(await(received, "r_heart")).getString("msg"));

		ThreeScreenStandIn.push("21001", 5000, "曼联VS切尔西");
		JSONObject push = new JSONObject(await(received, "push"));
		assertEquals("push", push.getString("act"));
		// getNextStartedActivity returns null until the start has been recorded, so it is polled
		// up to 100 times, 50 ms apart.
		Intent started = shadowOf(app).getNextStartedActivity();
		for (int i = 0; started == null && i < 100; i++, Thread.sleep(50))
			started = shadowOf(app).getNextStartedActivity(); // the read thread starts it just after the broadcast
		assertEquals(ThreeScreenActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("21001", new JSONObject(started.getStringExtra("StreamInfo")).getString("videoId"));
		// Closes the connection that connectServer opened.
		binder.closeSocket();
	}

	/** The first broadcast message of the given act, waiting up to 5 s for it. */
	private static String await(List<String> received, String act) throws InterruptedException {
		// Matches the literal text "act":"<act>", so the JSON's spacing matters, and it returns
		// the first match, even one that arrived before the call. After 100 rounds of 50 ms it
		// fails, listing what did arrive.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String msg : received)
				if (msg.contains("\"act\":\"" + act + "\""))
					return msg;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + act + " in " + received);
	}
}
